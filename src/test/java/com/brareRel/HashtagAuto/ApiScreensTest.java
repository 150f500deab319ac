/*
 * Robolectric tests of the screens that load data over HTTP from the URL in the hashtag.api.url
 * property. They cover picking tags in Trending and Most Tagged, going from a category to a
 * subcategory's tags, and the error dialog when the server refuses the connection or fails after
 * the user has moved on. Each test starts MainActivity through Screens, which points the property
 * at the local server, and waits for Volley with Screens.awaitList.
 */
package com.brareRel.HashtagAuto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brareRel.HashtagAuto.Fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiScreensTest {

    private static String text(RecyclerView list, int row) {
        // Assumes each row's root view is a TextView. getChildAt counts laid-out rows, not adapter
        // positions.
        return ((TextView) list.getChildAt(row)).getText().toString();
    }

    /**
     * Taps rows 0 and 2, then 0 again to uncheck it; the button sends what is still checked. A
     * checked row recycled for another tag shows that tag's state.
     */
    private static void checkTagsAndSend(MainActivity activity, int position, String expected) throws Exception {
        Screens.open(activity, position);
        RecyclerView list = Screens.awaitList(activity);
        Screens.tap(list, 0);
        Screens.tap(list, 2);
        Screens.tap(list, 0);
        // After the taps only row 2 is still checked, so expected is that row's tag. The click
        // starts the result activity, and startedResult reads its hashedString extra.
        activity.findViewById(R.id.fab).performClick();
        assertEquals(expected, Screens.startedResult(activity));

        // findViewHolderForAdapterPosition needs row 2 to be laid out. bindViewHolder calls the
        // adapter's bind directly, as a scroll would when reusing the holder.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        list.getAdapter().bindViewHolder(row, 1);
        assertFalse(((CheckBox) row.itemView).isChecked());
        list.getAdapter().bindViewHolder(row, 2);
        assertTrue(((CheckBox) row.itemView).isChecked());
    }

    @Test
    public void trendingSendsCheckedTags() throws Exception {
        checkTagsAndSend(Screens.start(), NavigationDrawer.TRENDING, "#sunset");
    }

    @Test
    public void mostTaggedSendsCheckedTags() throws Exception {
        checkTagsAndSend(Screens.start(), NavigationDrawer.MOST_TAGGED, "#fashion");
    }

    @Test
    public void categoriesShowSubcategoriesAndSendTheirTagsShuffled() throws Exception {
        MainActivity activity = Screens.start();
        Screens.open(activity, NavigationDrawer.CATEGORIES);
        RecyclerView list = Screens.awaitList(activity);
        // Rows follow the order in which the server lists the categories: Travel at 0, Food at 1.
        assertEquals("Food", text(list, 1));

        Screens.tap(list, 1);
        list = Screens.awaitList(activity);
        assertEquals("Breakfast", text(list, 0));
        assertEquals("Dessert", text(list, 1));

        // awaitList waits again until the category rows are back on screen after Back.
        activity.onBackPressed();
        list = Screens.awaitList(activity);
        assertEquals("Travel", text(list, 0));

        Screens.tap(list, 0);
        list = Screens.awaitList(activity);
        Screens.tap(list, 0);
        // Tags are compared as a set because the screen shuffles them; the length check catches a
        // tag sent twice, which the set would hide.
        String[] tags = Screens.startedResult(activity).split(" ");
        assertEquals(new HashSet<String>(Arrays.asList("#beach", "#sun", "#sand", "#waves", "#summer")),
                new HashSet<String>(Arrays.asList(tags)));
        assertEquals(5, tags.length);
    }

    @Test
    public void failedRequestShowsDialogWhoseOkayGoesHome() throws Exception {
        MainActivity activity = Screens.start();
        // Binding port 0 and then closing the socket leaves a port nothing listens on, so Volley's
        // request is refused at once and its error path runs.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        // Set after Screens.start, which sets this property itself, and before the screen opens.
        System.setProperty("hashtag.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/api/");
        Screens.open(activity, NavigationDrawer.TRENDING);
        Screens.awaitList(activity);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing OK on the error dialog must put HomeFragment in the container and start no
        // result activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.shown(activity) instanceof HomeFragment);
        assertNull(Screens.startedResult(activity));
    }

    @Test
    public void errorAfterTheUserLeftShowsNothing() throws Exception {
        // Each API screen gets a fresh activity and its own port.
        for (int screen : new int[]{NavigationDrawer.TRENDING, NavigationDrawer.MOST_TAGGED, NavigationDrawer.CATEGORIES}) {
            MainActivity activity = Screens.start();
            // This socket accepts the connection (backlog 1) but never answers, so the request
            // stays pending while the user leaves.
            ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            System.setProperty("hashtag.api.url", "http://127.0.0.1:" + silent.getLocalPort() + "/api/");
            Screens.open(activity, screen);
            // Cancelling the dialog shown while the request is pending, then opening Home, is the
            // user leaving the screen.
            ShadowDialog.getLatestDialog().cancel();
            Screens.open(activity, NavigationDrawer.MAIN);
            // Closing the socket now makes the pending request fail after the screen was replaced.
            // The loop gives the error up to a second (20 × 50 ms) to reach the main looper.
            silent.close();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // No dialog may be showing for a screen that is gone, and Home must still be in the
            // container.
            assertFalse(dialog.isShowing());
            assertTrue(Screens.shown(activity) instanceof HomeFragment);
        }
    }
}
