/*
 * Adapts the shared journal entry list to rows that show the date, text and point total, each with
 * share and remove buttons. Share sends the entry text as plain text through a chooser. Remove
 * asks for confirmation first. It then deletes the first stored item whose "entry" text matches
 * from the "journal" preferences array, and takes the same object out of JournalActivity.jEntries.
 */
package com.wellenix.slidecard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class JournalEntryView extends ArrayAdapter<JournalEntry> {


    /**
     * Resource id 0 is passed because getView inflates item_entry itself, so the ArrayAdapter's
     * own layout is never used.
     */
    public JournalEntryView(Context context,  ArrayList<JournalEntry> entry) {
        super(context, 0, entry);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final JournalEntry entry = getItem(position);



        // The remove dialog's listener captures these preferences and this editor and uses them
        // after getView returns.
        final SharedPreferences journal = getContext().getSharedPreferences("journal",Context.MODE_PRIVATE);
        final SharedPreferences.Editor journalEditor = journal.edit();

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_entry, parent, false);
        }
        // Lookup view for data population
        TextView tv_date = convertView.findViewById(R.id.tv_date);
        TextView tv_body = convertView.findViewById(R.id.tv_body);
        TextView tv_pointTotal = convertView.findViewById(R.id.tv_pointTotal);
        ImageButton ib_remove = convertView.findViewById(R.id.ib_remove);
        ImageButton ib_share = convertView.findViewById(R.id.ib_share);

        ib_share.setOnClickListener(
               new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // Uses a plain-text ACTION_SEND with a fixed subject string. The chooser
                       // lets the user pick the receiving app.
                       Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                       sharingIntent.setType("text/plain");
                       String shareBody = entry.getEntry();
                       sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "JTT News");
                       sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                       getContext().startActivity(Intent.createChooser(sharingIntent, "Share via"));
                   }
               }

        );

        ib_remove.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                            // JSONArray.remove needs API level 19, which this annotation records.
                            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                JSONArray entryArray = new JSONArray();

                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:


                                        try {
                                            // A missing or unparsable stored value leaves
                                            // entryArray empty, so nothing is removed and no toast
                                            // is shown.
                                            entryArray = new JSONArray(journal.getString("entries", ""));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        for(int i = 0; i < entryArray.length(); i++) {
                                            try {
                                                // Stored items are matched by their "entry" text,
                                                // not by position; only the first match is removed.
                                                if(entryArray.getJSONObject(i).getString("entry").equals(entry.getObject().getString("entry"))) {
                                                    entryArray.remove(i);
                                                    Log.i("Entry Array","Entry Array: " + entryArray.toString());
                                                    Toast.makeText(getContext(), "Removed Entry", Toast.LENGTH_SHORT).show();

                                                    // The in-memory list is stored in reverse order, so remove by object
                                                    JournalActivity.jEntries.remove(entry);

                                                    // Writing the shortened array back with apply
                                                    // persists the removal. The visible list redraws
                                                    // when the dialog closes and JournalActivity's
                                                    // onWindowFocusChanged notifies the adapter.
                                                    journalEditor.putString("entries", entryArray.toString());
                                                    journalEditor.apply();
                                                    // This break leaves the for loop, and the break that
                                                    // follows it leaves the switch.
                                                    break;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        break;
                                }
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        // Both buttons share one listener, which branches on its which argument.
                        builder.setMessage("Are you sure you want to remove this story?").setPositiveButton("Yes", dialogClickListener)
                                .setNegativeButton("No", dialogClickListener).show();
                    }
                }
        );



        // Populate the data into the template view using the data object
        tv_date.setText(entry.getDate());
        tv_body.setText(entry.getEntry());
        // The point total is shown with a "Points: " prefix; for example, 12 becomes "Points: 12".
        tv_pointTotal.setText("Points: " + String.valueOf(entry.getPointTotal()));

        // Return the completed view to render on screen
        return convertView;


    }
}
