package com.wellenix.slidecard;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app against NewsServer, each test as a new install in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    NewsServer news;
    final Screen screen = new Screen();

    @Before
    public void startNews() throws Exception {
        news = new NewsServer();
        System.setProperty("slidecard.newsUrl", news.url());
        // A new process starts with these.
        MainActivity.currentType = "top";
        MainActivity.cardList.clear();
    }

    @After
    public void stopNews() {
        // The app leaves the screen, which stops a story's tip timer before the next test.
        screen.stack.get(screen.stack.size() - 1).pause().stop();
        news.stop();
    }

    static SharedPreferences preferences(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Launches the app with this source saved as the default, and waits for its articles. */
    MainActivity openMain(String id, String title, String sortsBy) throws Exception {
        preferences("defaults").edit().putString("id", id).putString("title", title)
                .putString("sortsBy", sortsBy).putBoolean("firstStart", false).commit();
        screen.launch();
        assertTrue(screen.waitFor(() -> !MainActivity.cardList.isEmpty() && MainActivity.cardList.get(0).url.contains(id)));
        screen.settle();
        return (MainActivity) screen.current();
    }

    MainActivity openDaily() throws Exception {
        return openMain("daily", "Daily Planet", "[\"top\",\"latest\"]");
    }
}
