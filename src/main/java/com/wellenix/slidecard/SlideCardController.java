/*
 * A View that keeps a list of slide cards handed to it through setDataSet, which stores the
 * caller's own list rather than a copy, so later changes made to that list are seen here too.
 */
package com.wellenix.slidecard;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;

public class SlideCardController extends View {
    private ArrayList<SlideCard> cards = new ArrayList<>();
    private SlideCard currentCard;
    private SlideCard nextCard;
    private SlideCard previousCard;

    public SlideCardController(Context context) {
        super(context);
    }

    public void setDataSet(ArrayList<SlideCard> cards) {
            this.cards = cards;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


}
