/*
 * Exercises the saved-stories journal. Each test writes a JSON array under "entries" in the
 * "journal" preferences, opens the main screen for the daily source, and taps ib_journal. It then
 * checks the list, the share chooser, and removal through its Yes/No dialog. The list shows the
 * newest entry first, so row 0 is the last array element. Results of a removal are read back from
 * both the stored preferences and lv_entries.
 */
package com.wellenix.slidecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;

public class JournalActivityTest extends AppTest {

    /** Two stories saved as ViewStory saves them. */
    private static final String TWO_STORIES = "["
            + "{\"date\":\"First\",\"entry\":\"http://a.example/1\",\"pointTotal\":0},"
            + "{\"date\":\"Second\",\"entry\":\"http://a.example/2\",\"pointTotal\":0}]";

    /** The journal holding these entries, opened from the main screen. */
    private JournalActivity openJournal(String entries) throws Exception {
        // Committed before the app is launched, so the entries are already stored when the journal
        // screen is opened.
        preferences("journal").edit().putString("entries", entries).commit();
        openDaily();
        screen.click("ib_journal");
        return (JournalActivity) screen.current();
    }

    @Test
    public void journalListsSavedStoriesNewestFirstAndOpensOne() throws Exception {
        JournalActivity journal = openJournal(TWO_STORIES);
        assertEquals("Saved Stories", journal.getSupportActionBar().getTitle());
        assertTrue(screen.read().contains("tv_date: Second\ntv_body: http://a.example/2\ntv_pointTotal: Points: 0\n"
                + "ib_share: [ic_menu_share]\nib_remove: [ic_menu_delete]\ntv_date: First\n"));
        // Row 0 is the newest entry, "Second", so the story view should have loaded that entry's
        // URL.
        screen.item(0);
        assertTrue(screen.current() instanceof ViewStory);
        assertEquals("http://a.example/2", shadowOf((WebView) screen.all(WebView.class).get(0)).getLastLoadedUrl());
    }

    @Test
    public void shareSendsTheSavedStorysText() throws Exception {
        openJournal(TWO_STORIES);
        screen.click("ib_share");
        // The share goes out as a chooser intent with no component, which Screen.follow records in
        // sent instead of starting. The actual ACTION_SEND intent is carried inside as
        // EXTRA_INTENT.
        Intent share = screen.sent.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://a.example/2", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void removeAsksAndOnlyYesRemoves() throws Exception {
        JournalActivity journal = openJournal(TWO_STORIES);
        ListView list = journal.findViewById(R.id.lv_entries);
        screen.click("ib_remove");
        assertTrue(screen.read().contains("Are you sure you want to remove this story?"));
        // Answering No has to leave both the stored array and the list at two entries.
        screen.click("No");
        assertEquals(2, new JSONArray(preferences("journal").getString("entries", "")).length());
        assertEquals(2, list.getCount());

        screen.click("ib_remove");
        screen.click("Yes");
        // Removing row 0 deletes the "Second" entry, so "First" is the only one left in storage
        // and on screen.
        assertEquals("[Removed Entry]", screen.toasts.toString());
        JSONArray entries = new JSONArray(preferences("journal").getString("entries", ""));
        assertEquals(1, entries.length());
        assertEquals("http://a.example/1", entries.getJSONObject(0).getString("entry"));
        assertEquals(1, list.getCount());
        assertTrue(screen.read().contains("tv_date: First\n"));
        assertTrue(!screen.read().contains("Second"));
    }

    @Test
    public void removingOneOfThreeEntriesWithTheSameTextKeepsTheOtherTwo() throws Exception {
        // Three identical entries show that removal targets one position, not every entry with
        // equal text: two of the three have to remain.
        JournalActivity journal = openJournal("[{\"date\":\"A\",\"entry\":\"http://a.example/1\",\"pointTotal\":0},"
                + "{\"date\":\"A\",\"entry\":\"http://a.example/1\",\"pointTotal\":0},"
                + "{\"date\":\"A\",\"entry\":\"http://a.example/1\",\"pointTotal\":0}]");
        screen.click("ib_remove");
        screen.click("Yes");
        assertEquals(2, new JSONArray(preferences("journal").getString("entries", "")).length());
        assertEquals(2, ((ListView) journal.findViewById(R.id.lv_entries)).getCount());
    }
}
