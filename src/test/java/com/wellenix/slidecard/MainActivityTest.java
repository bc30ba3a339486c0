/*
 * Drives MainActivity against NewsServer. The daily source's three articles become cards, with
 * times, authors and descriptions formatted from the JSON, and a picture that cannot load is
 * hidden. Other tests work the sort spinner, which has to list only the current source's orders
 * and reload with the one picked. The sources panel behind et_sources is also tested: filtering,
 * choosing, starring and failed loads are checked through the views, the saved defaults and the
 * toasts Screen collects. MainActivity.cardList and mAdapter are static, which is why AppTest
 * resets cardList before each test.
 */
package com.wellenix.slidecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void showsTheDefaultSourcesArticlesAsCards() throws Exception {
        openDaily();
        assertEquals(3, MainActivity.mAdapter.getItemCount());
        ImageView picture = (ImageView) screen.find("iv_current");
        // The picture is fetched from the server's pic.png asynchronously, so the test waits for a
        // drawable before reading the screen.
        assertTrue(screen.waitFor(() -> picture.getDrawable() != null));
        assertTrue(screen.read().contains("tv_points: Total Tips: 0\n"));
        assertTrue(screen.read().contains("iv_current: [picture]\ntv_title: Hero Returns\ntv_equity: Mon | 9:05am\n"
                + "tv_author: Lois Lane\ntv_total_ups: Seen over the city.\nbtn_read_story: Read Story\n"));
    }

    @Test
    public void timeShowsTwelveForHourZeroPadsMinutesAndTellsPm() throws Exception {
        openDaily();
        // Hour zero is shown as 12 and minute 7 is padded to 07, giving 12:07am; hour 21 becomes
        // 9:30pm.
        assertEquals("Tue | 12:07am", MainActivity.cardList.get(1).time);
        assertEquals("Wed | 9:30pm", MainActivity.cardList.get(2).time);
    }

    @Test
    public void nullAndLinkAuthorsAndNullDescriptionsAreLeftOut() throws Exception {
        openDaily();
        // Card 1 has a null author and a null description, and card 2's author is a link; all
        // three have to come out as empty text.
        assertEquals("", MainActivity.cardList.get(1).author);
        assertEquals("", MainActivity.cardList.get(1).body);
        assertEquals("", MainActivity.cardList.get(2).author);
    }

    @Test
    public void pictureThatCannotLoadIsHidden() throws Exception {
        RecyclerView articles = openDaily().findViewById(R.id.my_recycler_view);
        // After scrolling, the Night Bus card is child 0. Its urlToImage points at none.png, which
        // the server answers with 404.
        articles.scrollToPosition(1);
        screen.settle();
        assertTrue(screen.read().contains("tv_title: Night Bus\n"));
        View picture = articles.getChildAt(0).findViewById(R.id.iv_current);
        assertTrue(screen.waitFor(() -> picture.getVisibility() == View.GONE));
    }

    @Test
    public void sortSpinnerOffersOnlyTheSourcesOrdersAndReloadsWithThePickedOne() throws Exception {
        MainActivity main = openMain("bugle", "Bugle", "[\"top\",\"popular\"]");
        Spinner spinner = main.findViewById(R.id.type_spinner);
        // The first tap hides the spinner and the second shows it again.
        screen.click("ib_type");
        assertEquals(View.GONE, spinner.getVisibility());
        screen.click("ib_type");
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Bugle offers only top and popular, so the spinner has exactly two entries.
        assertEquals(2, spinner.getCount());
        assertEquals("Popular", spinner.getItemAtPosition(1));

        // Cleared so that only requests made after picking are checked, and each of those has to
        // carry sortBy=popular.
        news.queries.clear();
        screen.spinner("Popular");
        assertTrue(news.queries.toString(), !news.queries.isEmpty() && news.queries.stream().allMatch(q -> q.contains("sortBy=popular")));
        assertEquals("Loud Noise", MainActivity.cardList.get(0).title);
        assertTrue(screen.toasts.isEmpty());
    }

    @Test
    public void sourcesPanelOpensOnTapOrFocusFiltersAndClosesOnBack() throws Exception {
        MainActivity main = openDaily();
        View panel = main.findViewById(R.id.lnlay_sources);
        EditText field = main.findViewById(R.id.et_sources);
        RecyclerView sources = main.findViewById(R.id.sources_recycler_view);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("Daily Planet", field.getText().toString());

        // Tapping the field opens the panel, hides the spinner and empties the text, so all three
        // sources are listed.
        screen.click("et_sources");
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.type_spinner).getVisibility());
        assertEquals("", field.getText().toString());
        assertEquals(3, sources.getAdapter().getItemCount());
        screen.type("et_sources", "g");
        assertEquals(1, sources.getAdapter().getItemCount());
        assertTrue(screen.read().contains("tv_title: Gone Gazette\n"));

        // Back closes the panel without leaving the activity, and the field gets the source's
        // title again.
        screen.back();
        assertTrue(screen.current() == main);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.type_spinner).getVisibility());
        assertEquals("Daily Planet", field.getText().toString());

        // Focus alone, without a tap, has to open the panel too.
        screen.focus("et_sources");
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void choosingASourceShowsItsArticles() throws Exception {
        MainActivity main = openDaily();
        screen.click("et_sources");
        screen.type("et_sources", "bu");
        screen.click("Choose");
        assertEquals("Loud Noise", MainActivity.cardList.get(0).title);
        assertEquals(View.GONE, main.findViewById(R.id.lnlay_sources).getVisibility());
        assertEquals("Bugle", ((EditText) main.findViewById(R.id.et_sources)).getText().toString());
        Spinner spinner = main.findViewById(R.id.type_spinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(2, spinner.getCount());
        assertEquals("Popular", spinner.getItemAtPosition(1));
        assertTrue(screen.toasts.isEmpty());
    }

    @Test
    public void choosingASourceThatFailsShowsItsToast() throws Exception {
        openDaily();
        // Picking Latest first makes choosing Bugle ask for an order Bugle lacks, so NewsServer
        // answers 400 with sourceUnavailableSortedBy.
        screen.spinner("Latest");
        screen.click("et_sources");
        screen.type("et_sources", "bu");
        screen.click("Choose");
        assertEquals("[Source ]", screen.toasts.toString());

        screen.toasts.clear();
        screen.click("et_sources");
        // Gone Gazette is listed but has no articles, so the server answers sourceDoesntExist.
        screen.type("et_sources", "gone");
        screen.click("Choose");
        assertTrue(screen.toasts.contains("Source Does Not Exist"));

        screen.toasts.clear();
        // With articlesFailure set, every articles request gets HTTP 500 and a body that does not
        // parse, and the same toast is still expected.
        news.articlesFailure = "{unreadable}";
        screen.click("et_sources");
        screen.type("et_sources", "bu");
        screen.click("Choose");
        assertTrue(screen.toasts.contains("Source Does Not Exist"));
    }

    @Test
    public void tapOnTheSourceFieldBeforeTheSourcesArriveStillListsThem() throws Exception {
        // Holding the sources reply lets the tap on et_sources happen before any source is known;
        // the list has to fill once the latch opens.
        news.sourcesHeld = new CountDownLatch(1);
        // Only id and firstStart are saved here, without a title or sortsBy.
        preferences("defaults").edit().putString("id", "daily").putBoolean("firstStart", false).commit();
        screen.launch();
        screen.click("et_sources");
        news.sourcesHeld.countDown();
        RecyclerView sources = screen.current().findViewById(R.id.sources_recycler_view);
        assertTrue(screen.waitFor(() -> sources.getAdapter().getItemCount() == 3));
        // The articles requests held behind the sources come back too, before the test ends.
        screen.settle();
    }

    @Test
    public void starSavesTheSourceAsDefaultAndMarksOnlyIt() throws Exception {
        openDaily();
        screen.click("et_sources");
        // The saved default, Daily Planet, starts marked with the star_on drawable.
        assertTrue(screen.read().contains("ib_favorite: [star_on]\n"));
        screen.type("et_sources", "bu");
        // Starring the filtered Bugle row saves it as the default. Once the filter is cleared,
        // Daily Planet shows star_off, so only one source is marked.
        screen.click("ib_favorite");
        assertEquals("bugle", preferences("defaults").getString("id", null));
        assertEquals("Bugle", preferences("defaults").getString("title", null));
        assertEquals("[\"top\",\"popular\"]", preferences("defaults").getString("sortsBy", null));
        assertTrue(screen.read().contains("ib_favorite: [star_on]\n"));
        screen.type("et_sources", "");
        assertTrue(screen.read().contains("tv_title: Daily Planet\n"));
        assertTrue(screen.read().contains("ib_favorite: [star_off]\n"));
    }
}
