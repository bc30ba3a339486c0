/*
 * Checks the first-run source picker. With no saved defaults, the launcher shows IntroActivity
 * listing NewsServer's three sources. These tests filter that list by typing into et_sources, feed
 * it malformed sources bodies, and choose a source, which has to be saved in the "defaults"
 * preferences and open MainActivity. Each test starts from AppTest's fresh server and reset static
 * state, and reads the views only after Screen has let the requests come back.
 */
package com.wellenix.slidecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

public class IntroActivityTest extends AppTest {

    private RecyclerView launchIntro() throws Exception {
        screen.launch();
        RecyclerView sources = screen.current().findViewById(R.id.sources_recycler_view);
        // The sources arrive asynchronously, so reading earlier would see an empty list instead of
        // three rows.
        assertTrue(screen.waitFor(() -> sources.getAdapter().getItemCount() == 3));
        screen.settle();
        return sources;
    }

    @Test
    public void firstLaunchListsEverySource() throws Exception {
        launchIntro();
        assertTrue(screen.current() instanceof IntroActivity);
        assertTrue(screen.read().contains("tv_title: Daily Planet\ntv_total_ups: City news.\nbtn_read_story: Choose as Default\n"));
    }

    @Test
    public void filterKeepsSourcesWhoseNameStartsWithTheTextInAnyCase() throws Exception {
        RecyclerView sources = launchIntro();
        // Only Bugle starts with "bU" once case is ignored; clearing the text has to bring all
        // three back.
        screen.type("et_sources", "bU");
        assertEquals(1, sources.getAdapter().getItemCount());
        assertTrue(screen.read().contains("tv_title: Bugle\n"));
        screen.type("et_sources", "");
        assertEquals(3, sources.getAdapter().getItemCount());
    }

    @Test
    public void sourcesWithoutTheArrayOrMissingAFieldLeaveNamesAndCardsPaired() throws Exception {
        // A body with no sources array has to leave the list empty rather than fail.
        news.sourcesBody = "{status:'ok'}";
        screen.launch();
        screen.settle();
        assertEquals(0, ((RecyclerView) screen.current().findViewById(R.id.sources_recycler_view)).getAdapter().getItemCount());

        // Removing the daily source's description leaves it without a field, so only two of the
        // three sources are expected. Filtering by "g" then shows Gone Gazette, which proves names
        // and cards stayed paired after the skip.
        news.sourcesBody = "{status:'ok',sources:" + NewsServer.SOURCES.replace("description:'City news.',", "") + "}";
        screen.launch();
        RecyclerView sources = screen.current().findViewById(R.id.sources_recycler_view);
        assertTrue(screen.waitFor(() -> sources.getAdapter().getItemCount() == 2));
        screen.type("et_sources", "g");
        assertEquals(1, sources.getAdapter().getItemCount());
        assertTrue(screen.read().contains("tv_title: Gone Gazette\n"));
    }

    @Test
    public void choosingAFilteredSourceSavesItAsDefaultAndOpensMain() throws Exception {
        launchIntro();
        screen.type("et_sources", "bugle");
        screen.click("Choose as Default");
        assertTrue(screen.current() instanceof MainActivity);
        assertEquals("bugle", preferences("defaults").getString("id", null));
        assertEquals("Bugle", preferences("defaults").getString("title", null));
        assertEquals("[\"top\",\"popular\"]", preferences("defaults").getString("sortsBy", null));
        assertFalse(preferences("defaults").getBoolean("firstStart", true));

        // A relaunch has to go straight to MainActivity, because choosing stored firstStart as
        // false.
        screen.launch();
        assertTrue(screen.current() instanceof MainActivity);
    }
}
