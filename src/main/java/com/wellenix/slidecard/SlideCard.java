/*
 * Plain data holder for one card: the constructor fills the title, body, time, author, image URL
 * and owning Activity, while the public url and sortsBy fields are filled in by callers later.
 */
package com.wellenix.slidecard;

import android.app.Activity;

public class SlideCard {
    /**
     * url stays null until assigned, and sortsBy starts empty.
     */
    SlideCard(Activity context, String title, String body, String time, String author, String imageUrl) {
        this.context = context;
        this.title = title;
        this.body = body;
        this.time = time;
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
