/*
 * RecyclerView adapter that fills one inflated row per SlideCard with its title, body and time,
 * and lets the user pick a card. Each bind reads the "defaults" shared preferences and shows a
 * filled star when the stored "id" equals the card's author. Tapping the star saves that card's
 * author, title and sortsBy there and rebinds every row, so the stars follow the new choice.
 * Tapping Choose copies the same three values into MainActivity's static fields and then calls
 * MainActivity.callOnChoose.
 */
package com.wellenix.slidecard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SourcesAdapter extends RecyclerView.Adapter<SourcesAdapter.ViewHolder> {
    /**
     * The constructor replaces this list with the caller's list, not a copy, and getItemCount and
     * every bind and click index into it.
     */
    private ArrayList<SlideCard> mDataset = new ArrayList<>();
    /**
     * Activity used both to open shared preferences and to load the star drawables.
     */
    Activity self;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_total_ups;
        public TextView tv_equity;
        public TextView tv_author;
        public ImageView iv_current;
        public ImageButton ib_favorite;
        public Button btn_view_story;
        public View rootView;
        public ViewHolder(View v) {
            super(v);
            rootView = v;
            tv_title = rootView.findViewById(R.id.tv_title);
            tv_total_ups = rootView.findViewById(R.id.tv_total_ups);
            tv_equity = rootView.findViewById(R.id.tv_equity);
            tv_author = rootView.findViewById(R.id.tv_author);
            iv_current = rootView.findViewById(R.id.iv_current);
            ib_favorite = rootView.findViewById(R.id.ib_favorite);
            btn_view_story = rootView.findViewById(R.id.btn_read_story);


        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public SourcesAdapter(Activity self, ArrayList<SlideCard> myDataset) {
        mDataset = myDataset;
        this.self = self;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public SourcesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_text_view, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Preferences are read again on every bind, so a favourite saved by a click shows up once
        // notifyDataSetChanged rebinds the rows.
        SharedPreferences settings = self.getSharedPreferences("defaults", Context.MODE_PRIVATE);
        final SharedPreferences.Editor settingsEditor = settings.edit();
        View rootView = holder.rootView;
        holder.tv_title.setText(mDataset.get(position).title);
        holder.tv_total_ups.setText(String.valueOf(mDataset.get(position).body));
        holder.tv_author.setText(String.valueOf(mDataset.get(position).author));
        // time must be non-null here, because toString is called on it directly.
        holder.tv_equity.setText(String.valueOf(mDataset.get(position).time.toString()));
        holder.ib_favorite.setVisibility(View.VISIBLE);
        // The listener keeps the position passed to this bind and looks the card up again when
        // clicked, so it reads whatever the list holds at that index then.
        holder.ib_favorite.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.ib_favorite.setImageDrawable(
                                self.getResources().getDrawable(android.R.drawable.star_on));
                        settingsEditor.putString("id", mDataset.get(position).author);
                        settingsEditor.putString("title", mDataset.get(position).title);
                        settingsEditor.putString("sortsBy", mDataset.get(position).sortsBy);
                        settingsEditor.apply();
                        // Star state is only worked out in onBindViewHolder, so rebinding every
                        // row is what turns the previous favourite's star off.
                        SourcesAdapter.this.notifyDataSetChanged();
                    }
                }
        );

        // With nothing saved yet the stored id falls back to "techcrunch", so a card whose author
        // is exactly "techcrunch" starts with the filled star.
        if (settings.getString("id", "techcrunch").equals(mDataset.get(position).author)) {
            holder.ib_favorite.setImageDrawable(self.getResources().getDrawable(android.R.drawable.star_on));
        } else {
            holder.ib_favorite.setImageDrawable(self.getResources().getDrawable(android.R.drawable.star_off));
        }

        holder.btn_view_story.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The three static fields must be written before callOnChoose runs, since that
                    // call is what acts on the chosen source.
                    MainActivity.currentSource = mDataset.get(position).author;
                    MainActivity.currentSourceTitle = mDataset.get(position).title;
                    MainActivity.currentTypes = mDataset.get(position).sortsBy;
                    System.out.println(MainActivity.currentTypes);
                    MainActivity.callOnChoose();
                }
            }
        );
        holder.btn_view_story.setText("Choose");


        rootView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the row itself only updates currentSource, leaving the title
                        // and types from any earlier choice unchanged.
                        MainActivity.currentSource = mDataset.get(position).author;
                    }
                }
        );

        // Author text is still set above, but the author view and the image are hidden on every
        // row.
        holder.tv_author.setVisibility(View.GONE);
        holder.iv_current.setVisibility(View.GONE);

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
