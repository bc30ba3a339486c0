/*
 * Lists saved entries from the "journal" preferences, where "entries" holds a JSON array of
 * objects with date, entry and pointTotal keys. getEntries loads that array newest-first into the
 * static jEntries list that JournalEntryView displays. makeEntry appends a new entry to both the
 * stored array and jEntries. Because jEntries is static, JournalEntryView removes deleted entries
 * from it directly, and the adapter is refreshed on resume and on window focus changes.
 */
package com.wellenix.slidecard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class JournalActivity extends AppCompatActivity {
    public JournalEntryView jView;
    public ListView lv_entries;

    String[] pulledQuestions = {"Write your thoughts.","What were you doing right before?\nWhy did you pull?\n" +
            "What were your thoughts right before?","Why?\nList your thoughts\nWhat will you do as a distraction?"

    };

    Activity self;

    /**
     * Static so that JournalEntryView can remove from it. The adapter built in onCreate wraps this
     * same list.
     */
    public static  ArrayList<JournalEntry> jEntries = new ArrayList<>();

    /**
     * When non-null, makeEntry stores this as the new entry's reason.
     */
    public static String currentReason = null;
    public static int whyInt =0;

    public String m_Text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journal);
        self=this;
        // The adapter must exist before getEntries runs, because getEntries calls
        // notifyDataSetChanged on it.
        jView = new JournalEntryView(this, jEntries);

        lv_entries = findViewById(R.id.lv_entries);
        lv_entries.setAdapter(jView);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle("Saved Stories");
        getEntries();


        lv_entries.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                        Intent startStory = new Intent(self, ViewStory.class);
                        // The entry text travels as the "url" extra and the date as the "title"
                        // extra that ViewStory receives.
                        startStory.putExtra("url",jEntries.get(position).getEntry());
                        startStory.putExtra("title",jEntries.get(position).getDate());

                        self.startActivity(startStory);

                        Log.i("Test","CHECKING FOR CLICK");
                    }
                }
        );

    }


    @Override
    protected void onResume() {
        // Redraws the list in case jEntries changed while the activity was away.
        jView.notifyDataSetChanged();

        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Also redraws when the remove confirmation dialog closes and focus returns to this
        // window. This picks up the entry that JournalEntryView took out of jEntries.
        jView.notifyDataSetChanged();
        super.onWindowFocusChanged(hasFocus);

    }



    /**
     * With nothing stored, the empty default string fails to parse. The exception is caught,
     * entryArray stays empty, and so does jEntries. Items are added from last to first, so a
     * stored array [A, B, C] shows as C, B, A. A malformed item ends the loop but keeps the items
     * added before it.
     */
    private ArrayList<JournalEntry> getEntries() {

        SharedPreferences journal = getSharedPreferences("journal",MODE_PRIVATE);
        ArrayList<JournalEntry> entries = new ArrayList<>();

        JSONArray entryArray = new JSONArray();

        try {
            entryArray = new JSONArray(journal.getString("entries", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The list is static and outlives the activity, so reload it from scratch
        jEntries.clear();

        try {
            for (int i = entryArray.length()-1; i >=0; i--) {
                jEntries.add(
                        new JournalEntry(  entryArray.getJSONObject(i).getString("date"),entryArray.getJSONObject(i).getString("entry"),
                                entryArray.getJSONObject(i).getInt("pointTotal") )  );

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        jView.notifyDataSetChanged();

        return entries;
    }


    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return true;
    }


    /**
     * Builds the entry with or without currentReason. It appends the entry's JSON form to the
     * stored array and the entry itself to jEntries. It then writes the array back with commit,
     * which saves before returning.
     */
    private void makeEntry(String date, String text, int points) {

        SharedPreferences journal = getSharedPreferences("journal",MODE_PRIVATE);
        final SharedPreferences.Editor journalEditor = journal.edit();
        JournalEntry entry;

        if (currentReason == null) {
            entry = new JournalEntry(date, text, points);

        } else {
            entry = new JournalEntry(date, text, points,currentReason);

        }
        JSONArray entryArray = new JSONArray();

        try {
            entryArray = new JSONArray(journal.getString("entries", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        entryArray.put(entry.getObject());
        Log.i("Entry Array","Entry Array: " + entryArray.toString());
        jEntries.add(entry);
        journalEditor.putString("entries",entryArray.toString());
        journalEditor.commit();

        jView.notifyDataSetChanged();

    }
}
