package com.wellenix.slidecard;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows a SlideCard list as swipeable cards. The list is held by reference; callers change it and
 * then notify.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private ArrayList<SlideCard> mDataset = new ArrayList<SlideCard>();
    Activity self;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tv_title;
        public TextView tv_total_ups;
        public TextView tv_equity;
        public TextView tv_author;
        public ImageView iv_current;
        public Button btn_view_story;


        public ViewHolder(View v) {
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

    // Provide a suitable constructor (depends on the kind of dataset)
    public MyAdapter(Activity context,ArrayList<SlideCard> myDataset) {
        // Keeps the caller's list itself, so later changes to it appear after a notify.
        mDataset = myDataset;
        self = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_text_view, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.tv_title.setText(mDataset.get(position).title);
        // tv_total_ups shows the card body and tv_equity shows the formatted time.
        holder.tv_total_ups.setText(String.valueOf(mDataset.get(position).body));
        holder.tv_author.setText(String.valueOf(mDataset.get(position).author));
        holder.tv_equity.setText(String.valueOf(mDataset.get(position).time.toString()));
        // The listener is replaced on every bind because holders are reused. The position captured
        // here is refreshed whenever notifyDataSetChanged rebinds.
        holder.btn_view_story.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // ViewStory receives the article through the "url" and "title" extras.
                Intent startStory = new Intent(self, ViewStory.class);
                startStory.putExtra("url",mDataset.get(position).url);
                startStory.putExtra("title",mDataset.get(position).title);
                self.startActivity(startStory);
            }
        });

            // Hide the image view when the picture cannot be loaded
            Picasso.with(self).load(mDataset.get(position).imageUrl).into(holder.iv_current, new Callback() {
                @Override
                public void onSuccess() {
                    holder.iv_current.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    holder.iv_current.setVisibility(View.GONE);
                }
            });


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
