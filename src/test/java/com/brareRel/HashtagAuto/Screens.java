/*
 * Test helpers shared by the Robolectric tests. start points hashtag.api.url at a local API server
 * and builds MainActivity, and open finds the drawer's ListView by walking the view tree and
 * clicks an item. awaitList polls until data or an error dialog arrives, tap sends a down/up pair
 * that RecyclerItemClickListener's detector sees as a single tap, and startedResult reads the next
 * started activity's hashedString extra. Volley answers on its own threads, so every wait
 * alternates idling the main looper with sleeping.
 */
package com.brareRel.HashtagAuto;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the app as a person would: starts it, picks drawer items, taps rows, waits for the API.
 */
class Screens {

    /**
     * The server's base URL, set by the first stubApi call and reused by every later test in this
     * JVM.
     */
    private static String apiUrl;

    /** Starts the app pointed at the stub API server, which runs once for all tests. */
    static MainActivity start() throws IOException {
        System.setProperty("hashtag.api.url", stubApi());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs stubs/ApiServer.java with the current JDK's java launcher on port 0. readLine blocks
     * until the server prints its base URL, and the shutdown hook stops the process when the test
     * JVM exits. The path is relative, so the tests must run from the directory that holds stubs.
     */
    static synchronized String stubApi() throws IOException {
        if (apiUrl == null) {
            String java = System.getProperty("java.home") + "/bin/java";
            final Process server = new ProcessBuilder(java, "stubs/ApiServer.java", "0").start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            apiUrl = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        }
        return apiUrl;
    }

    /**
     * Depth-first search that returns the first ListView under view, or null; callers take it to
     * be the drawer's list.
     */
    static ListView drawerList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = drawerList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the drawer item at one of NavigationDrawer's positions and returns the screen. */
    static Fragment open(MainActivity activity, int position) {
        ListView list = drawerList(activity.getWindow().getDecorView());
        // Drawer positions leave out the header rows, so the ListView row adds
        // getHeaderViewsCount. For example, with one header, position 1 is row 2.
        int row = position + list.getHeaderViewsCount();
        // performItemClick needs a view, so one is built from the adapter rather than taken from
        // the screen.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Idling lets the fragment transaction commit before shown reads the container.
        ShadowLooper.idleMainLooper();
        return shown(activity);
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Lets Volley's answer or error reach the screen: the list fills or an error dialog shows. */
    static RecyclerView awaitList(MainActivity activity) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds, before failing. A ProgressDialog only
        // means the request is pending, so it is skipped; any other showing dialog means the error
        // arrived, and the list returned may then be null or empty.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            RecyclerView list = activity.findViewById(R.id.categoryList);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if ((list != null && list.getChildCount() > 0)
                    || (dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog))) {
                return list;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no answer from the API");
    }

    static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        // The touch lands at the row's centre in RecyclerView coordinates. The up comes 10 ms
        // after the down, inside the tap timeout, so the detector reports onSingleTapUp.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    static String startedResult(MainActivity activity) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity also removes the intent from Robolectric's queue, so each started
        // activity is read once. The result is null when nothing has started since the last read.
        return intent == null ? null : intent.getStringExtra("hashedString");
    }
}
