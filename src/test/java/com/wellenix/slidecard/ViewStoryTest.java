/*
 * Robolectric tests for the story screen, run through the inherited screen driver and preferences
 * helper. Each test opens the first story from the daily screen, then checks one behavior: the
 * loaded URL and title, the tip earned after thirty seconds, sharing, or saving to the journal.
 * Results are read from toasts, sent intents and stored preferences.
 */
package com.wellenix.slidecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.json.JSONArray;
import org.junit.Test;

public class ViewStoryTest extends AppTest {

    /**
     * The cast assumes the click made a ViewStory the current screen; otherwise it throws
     * ClassCastException.
     */
    private ViewStory readFirstStory() throws Exception {
        openDaily();
        screen.click("Read Story");
        return (ViewStory) screen.current();
    }

    @Test
    public void readStoryOpensTheArticleWithItsTitle() throws Exception {
        ViewStory story = readFirstStory();
        assertEquals("http://daily.example/hero", shadowOf((WebView) screen.all(WebView.class).get(0)).getLastLoadedUrl());
        assertEquals("Hero Returns", story.getSupportActionBar().getTitle());
    }

    /** The only test that waits the timer out. The story left early must not add its tip too. */
    @Test
    public void thirtySecondsOnAStoryEarnATipAndLeavingEarlierNone() throws Exception {
        readFirstStory();
        // Leaving at once starts a first visit whose timer must never pay out; only the second
        // visit waits.
        screen.back();
        screen.click("Read Story");
        // This is a real sleep, so this test runs at least thirty seconds.
        Thread.sleep(30000);
        assertTrue(screen.waitFor(() -> screen.toasts.contains("Gained 1 Tip")));
        screen.back();
        // A total of 1, not 2, shows the early-left visit added nothing.
        assertEquals(1, preferences("points").getInt("pointTotal", 0));
        assertTrue(screen.read().contains("tv_points: Total Tips: 1\n"));
    }

    @Test
    public void shareSendsTheStoryUrl() throws Exception {
        readFirstStory();
        screen.menu("Share");
        // The send intent is wrapped in a chooser and is read back from its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, screen.sent.get(0).getAction());
        Intent share = screen.sent.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://daily.example/hero", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("JTT News", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void saveStoresTheStoryOnlyOnce() throws Exception {
        readFirstStory();
        screen.menu("Save");
        assertEquals("[Saved Entry]", screen.toasts.toString());
        // Journal entries are kept as one JSON array string; here "date" holds the story title.
        JSONArray entries = new JSONArray(preferences("journal").getString("entries", ""));
        assertEquals(1, entries.length());
        assertEquals("Hero Returns", entries.getJSONObject(0).getString("date"));
        assertEquals("http://daily.example/hero", entries.getJSONObject(0).getString("entry"));

        // Saving the same story again only toasts, and the array keeps one entry.
        screen.menu("Save");
        assertEquals("[Saved Entry, Already Saved Story]", screen.toasts.toString());
        assertEquals(1, new JSONArray(preferences("journal").getString("entries", "")).length());
    }
}
