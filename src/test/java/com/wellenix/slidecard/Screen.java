package com.wellenix.slidecard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Uses the app under Robolectric as a person would: taps, types, presses Back, and follows the
 * activities it starts with their lifecycle. SlideCardStart and the tests run the app through it.
 */
class Screen {
    final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** What the app handed to other apps (share choosers) and the toasts it showed, in order. */
    final ArrayList<Intent> sent = new ArrayList<>();
    final ArrayList<String> toasts = new ArrayList<>();
    private int toastsSeen = 0;

    private boolean dialogShown = false;

    /** Starts the manifest's launcher activity. */
    Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    Activity start(Intent intent) throws Exception {
        if (!stack.isEmpty()) {
            top().pause().stop();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(type, intent).setup());
        follow();
        return current();
    }

    Activity current() {
        return top().get();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the main looper for 50 ms of its clock and follows what the app did meanwhile. */
    private void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        follow();
    }

    /** Runs the main looper until done() holds, for 10 s at most; false if it never did. */
    boolean waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200; i++) {
            step();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Lets requests and pictures come back: runs the main looper until it stayed idle for 1 s. */
    void settle() throws Exception {
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 10; i++) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            step();
            Thread.sleep(50);
        }
    }

    /**
     * Starts what the app asked for, closes what it finished, notes its toasts, and gives the
     * activity its window's focus back when a dialog closes.
     */
    void follow() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialogShown = true;
        } else if (dialogShown) {
            dialogShown = false;
            top().windowFocusChanged(true);
        }
        while (ShadowToast.shownToastCount() > toastsSeen) {
            toasts.add(ShadowToast.getTextOfLatestToast());
            toastsSeen++;
        }
        Intent next = shadowOf(current()).getNextStartedActivity();
        if (next != null && next.getComponent() == null) {
            sent.add(next);
        } else if (next != null) {
            boolean finished = current().isFinishing();
            start(next);
            if (finished) {
                stack.remove(stack.size() - 2).destroy();
            }
        } else if (current().isFinishing() && stack.size() > 1) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            top().restart().resume();
        }
    }

    void back() throws Exception {
        current().onBackPressed();
        settle();
    }

    /** Taps the shown view whose text or id name is name, in an open dialog first. */
    void click(String name) throws Exception {
        find(name).performClick();
        settle();
    }

    void type(String id, String text) throws Exception {
        ((EditText) find(id)).setText(text);
        settle();
    }

    void focus(String id) throws Exception {
        find(id).requestFocus();
        settle();
    }

    /** Taps row n of the shown list. */
    void item(int n) throws Exception {
        ListView list = (ListView) all(ListView.class).get(0);
        list.performItemClick(list.getChildAt(n), n, list.getItemIdAtPosition(n));
        settle();
    }

    void spinner(String text) throws Exception {
        Spinner spinner = (Spinner) all(Spinner.class).get(0);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                spinner.setSelection(i);
            }
        }
        settle();
    }

    /** Picks the action bar menu item with this title. */
    void menu(String title) throws Exception {
        RoboMenu menu = new RoboMenu(current());
        current().onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) {
                current().onOptionsItemSelected(item);
            }
        }
        settle();
    }

    View find(String name) {
        for (View view : all(View.class)) {
            if (idName(view).equals(name) || view instanceof TextView && ((TextView) view).getText().toString().equals(name)) {
                return view;
            }
        }
        throw new AssertionError("nothing shown is called " + name);
    }

    private static String idName(View view) {
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
    }

    /** The shown views of a type, an open dialog's first. */
    <T extends View> ArrayList<View> all(Class<T> type) {
        ArrayList<View> views = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            walk(dialog.getWindow().getDecorView(), type, views);
        }
        walk(current().getWindow().getDecorView(), type, views);
        return views;
    }

    private static <T extends View> void walk(View view, Class<T> type, ArrayList<View> views) {
        if (!view.isShown()) {
            return;
        }
        if (type.isInstance(view)) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i), type, views);
            }
        }
    }

    /** The text of the shown views, a line each, as a person reads the screen. */
    String read() {
        StringBuilder text = new StringBuilder();
        for (View view : all(View.class)) {
            String name = idName(view).isEmpty() ? "" : idName(view) + ": ";
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                text.append(name).append(((TextView) view).getText()).append('\n');
            } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                int picture = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
                text.append(name).append('[').append(picture > 0 ? view.getResources().getResourceEntryName(picture) : "picture").append("]\n");
            } else if (view instanceof WebView) {
                text.append("[web page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append("]\n");
            }
        }
        return text.toString();
    }
}
