package com.wellenix.slidecard;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here; not a test, so the normal test run skips it.
 * The README runs it with -Dtest=SlideCardStart and -Dslidecard.newsUrl pointing at the news
 * service (or its stand-in in stubs/). It launches the manifest's launcher activity, lets its
 * requests come back and prints what the screen shows. -Dsteps="step;step;..." then uses the app,
 * printing the screen after each step:
 *   click:NAME     tap the shown view with that text or id name (dialog buttons too)
 *   type:ID:TEXT   type TEXT into the field with that id
 *   focus:ID       give the view with that id focus
 *   item:N         tap row N of the shown list
 *   spinner:TEXT   pick TEXT in the shown spinner
 *   menu:TITLE     pick TITLE from the action bar's menu
 *   back           press Back
 *   wait:SECONDS   stay on the screen that long
 *   launch         start the launcher activity again
 */
@RunWith(RobolectricTestRunner.class)
public class SlideCardStart {

    @Test
    public void start() throws Exception {
        Screen screen = new Screen();
        screen.launch();
        screen.settle();
        show(screen, "start");
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] part = step.trim().split(":", 3);
            switch (part[0]) {
                case "click": screen.click(part[1]); break;
                case "type": screen.type(part[1], part[2]); break;
                case "focus": screen.focus(part[1]); break;
                case "item": screen.item(Integer.parseInt(part[1])); break;
                case "spinner": screen.spinner(part[1]); break;
                case "menu": screen.menu(part[1]); break;
                case "back": screen.back(); break;
                case "wait": Thread.sleep(Long.parseLong(part[1]) * 1000); screen.settle(); break;
                case "launch": screen.launch(); screen.settle(); break;
                default: continue;
            }
            show(screen, step.trim());
        }
    }

    private static void show(Screen screen, String step) {
        System.out.println("==== " + step + ": " + screen.current().getClass().getSimpleName());
        System.out.print(screen.read());
        for (String toast : screen.toasts) {
            System.out.println("toast: " + toast);
        }
        for (Intent sent : screen.sent) {
            Intent shared = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("shared: " + shared.getStringExtra(Intent.EXTRA_SUBJECT) + " | " + shared.getStringExtra(Intent.EXTRA_TEXT));
        }
        screen.toasts.clear();
        screen.sent.clear();
    }
}
