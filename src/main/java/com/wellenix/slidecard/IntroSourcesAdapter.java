/*
 * Binds each SlideCard from the list it is given to a card with a title, a body line, a time line
 * and a button labelled Choose as Default. Pressing the button stores the card's author, title and
 * sortsBy in the "defaults" preferences. It also sets firstStart to false, so IntroActivity
 * forwards straight to MainActivity on later starts. It then opens MainActivity and finishes the
 * host activity.
 */
package com.wellenix.slidecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class IntroSourcesAdapter extends RecyclerView.Adapter<IntroSourcesAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself rather than a copy, so later changes to that list show up on
     * the next bind.
     */
    private ArrayList<SlideCard> mDataset = new ArrayList<>();
    /**
     * The host activity, used to read preferences and to start and finish activities.
     */
    Activity self;


    public IntroSourcesAdapter(Activity context, ArrayList<SlideCard> myDataset)
    {
        mDataset = myDataset;
        self = context;

    }



    @Override
    public IntroSourcesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_text_view, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        // Each bind opens its own editor. The click listener captures it along with position.
        SharedPreferences settings = self.getSharedPreferences("defaults", Context.MODE_PRIVATE);
        final SharedPreferences.Editor settingsEditor = settings.edit();

        holder.tv_title.setText(mDataset.get(position).title);
        holder.tv_total_ups.setText(String.valueOf(mDataset.get(position).body));
        holder.tv_author.setText(String.valueOf(mDataset.get(position).author));
        // time is read with toString, so each bound card needs a non-null time.
        holder.tv_equity.setText(String.valueOf(mDataset.get(position).time.toString()));


        holder.btn_view_story.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {



                        // The card's author field is saved under the key "id".
                        settingsEditor.putString("id", mDataset.get(position).author);
                        settingsEditor.putString("title", mDataset.get(position).title);
                        settingsEditor.putString("sortsBy", mDataset.get(position).sortsBy);
                        settingsEditor.putBoolean("firstStart", false);

                        // apply writes to disk in the background, but the new values are already
                        // in memory for the next getSharedPreferences read, including
                        // IntroActivity's firstStart check.
                        settingsEditor.apply();

                        Intent startMain = new Intent(self, MainActivity.class);
                        self.startActivity(startMain);
                        self.finish();
                    }
                }
        );

        holder.btn_view_story.setText("Choose as Default");

        // The author line and the current-item image are hidden in this picker, even though
        // tv_author is still filled above.
        holder.tv_author.setVisibility(View.GONE);
        holder.iv_current.setVisibility(View.GONE);

    }


    @Override
    public int getItemCount()
    {
        return mDataset.size();
    }

    

    /**
     * Looks up a card's child views once per inflated row. btn_view_story is the view with id
     * btn_read_story.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public View rootView;

        public TextView tv_title;
        public TextView tv_total_ups;
        public TextView tv_equity;
        public TextView tv_author;
        public ImageView iv_current;
        public Button btn_view_story;


        public ViewHolder (View v)
        {
            super(v);
            rootView = v;
            tv_title = rootView.findViewById(R.id.tv_title);
            tv_total_ups = rootView.findViewById(R.id.tv_total_ups);
            tv_equity = rootView.findViewById(R.id.tv_equity);
            tv_author = rootView.findViewById(R.id.tv_author);
            iv_current = rootView.findViewById(R.id.iv_current);
            btn_view_story = rootView.findViewById(R.id.btn_read_story);
        }
    }
}
