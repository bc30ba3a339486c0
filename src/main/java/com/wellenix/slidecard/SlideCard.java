package com.wellenix.slidecard;

import android.app.Activity;

public class SlideCard {
    /**
     * The equity argument is stored in time; url stays null until assigned, and sortsBy starts
     * empty.
     */
    SlideCard(Activity self, String title, String body, String equity, String author, String imageUrl) {
        this.context = self;
        this.title = title;
        this.body = body;
        this.time = equity;
        this.author = author;
        this.imageUrl = imageUrl;
    }

    public String title;
    public String body;
    public String time;
    public String author;
    public String imageUrl;
    public String url;
    public String sortsBy = "";
    public Activity context;
}
