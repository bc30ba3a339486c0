/*
 * Shows the page named by the launching intent's "url" extra in a full-screen WebView, with the
 * "title" extra as the action bar title. A one-shot timer started in onCreate adds one to
 * "pointTotal" in the "points" preferences after 30 seconds, unless onPause or back cancels it
 * first. The menu offers Share, which sends the URL through a chooser, and Save, which adds the
 * story to a JSON array in the "journal" preferences unless a matching entry is already stored.
 */
package com.wellenix.slidecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class ViewStory extends AppCompatActivity {
    Timer mTimer;
    private ShareActionProvider mShareActionProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws,
        // so this call has to stay ahead of it.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        final WebView webview = new WebView(this);
        setContentView(webview);
        Intent intent = getIntent();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(intent.getStringExtra("title"));
        webview.getSettings().setJavaScriptEnabled(true);
        webview.canGoBack();
        webview.canGoForward();
        final SharedPreferences points = getSharedPreferences("points", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = points.edit();
        mTimer = new Timer();
        // The delay is 30000 ms, which is 30 seconds; the task runs on the timer's own thread, so
        // the toast is posted back to the UI thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Read-modify-write of the stored total: a saved 4 becomes 5, and a missing value
                // counts as 0 and becomes 1.
                editor.putInt("pointTotal", points.getInt("pointTotal", 0) + 1);
                editor.apply();
                // Cancelling inside the task ends the timer after this single run.
                mTimer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ViewStory.this, "Gained 1 Tip", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, 30000);
        final Activity story = this;
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // WebView reports progress as 0 to 100 while Activity.setProgress works on 0 to
                // 10000, so 45 is scaled to 4500.
                story.setProgress(progress * 100);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(story, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }
        });
        webview.loadUrl(intent.getStringExtra("url"));
    }

    /**
     * Loads the stored journal array, checks it for an entry with the same "entry" string, and
     * either appends and saves the whole array or reports that the story was already saved.
     */
    private void makeEntry(String title, String url, int points) {
        SharedPreferences journal = getSharedPreferences("journal", Context.MODE_PRIVATE);
        SharedPreferences.Editor journalEditor = journal.edit();
        JournalEntry testEntry = new JournalEntry(title, url, points);
        JSONArray entryArray = new JSONArray();
        try {
            // When no entries are stored yet, parsing the default fails, the exception is caught,
            // and the empty array from the line above is kept, so the first save starts a new
            // list.
            entryArray = new JSONArray(journal.getString("entries", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean cancel = false;
        // Every stored element is compared; an element that is not an object or has no "entry"
        // throws, and that one element is skipped.
        for (int i = 0; i < entryArray.length(); i++) {
            try {
                if (entryArray.getJSONObject(i).getString("entry").equals(testEntry.getObject().getString("entry"))) {
                    cancel = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!cancel) {
            entryArray.put(testEntry.getObject());
            Log.i("Entry Array", "Entry Array: " + entryArray.toString());
            Toast.makeText(ViewStory.this, "Saved Entry", Toast.LENGTH_SHORT).show();
            // The whole array is written back as one string, replacing the previous value.
            journalEditor.putString("entries", entryArray.toString());
            journalEditor.apply();
        } else {
            Toast.makeText(ViewStory.this, "Already Saved Story", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Cancelling here means leaving before 30 seconds earns no point; since only onCreate
        // schedules the task, a cancelled timer is not restarted.
        mTimer.cancel();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pausing also stops the timer, so the reader has to stay on this screen for the full 30
        // seconds.
        mTimer.cancel();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem item = menu.add(Menu.NONE, R.id.shareButton, Menu.NONE, "Share");
        item.setIcon(R.drawable.abc_ic_menu_share_mtrl_alpha);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        mShareActionProvider = new ShareActionProvider(this);
        MenuItem menuItem = menu.add(Menu.NONE, R.id.btn_save, Menu.NONE, "Save");
        menuItem.setIcon(R.drawable.bookmark_white);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent story = getIntent();
        boolean result;
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        System.out.println("Bruv");
        switch (item.getItemId()) {
            case R.id.shareButton:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = story.getStringExtra("url");
                // The subject is always the fixed text "JTT News", and the body is only the story
                // URL.
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "JTT News");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                result = true;
                break;
            case R.id.btn_save:
                // There is no break after Save, so it falls through to the default branch and the
                // result comes from the base class.
                makeEntry(story.getStringExtra("title"), story.getStringExtra("url"), 0);
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
