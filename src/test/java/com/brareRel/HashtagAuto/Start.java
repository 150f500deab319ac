/*
 * Builds MainActivity directly and prints every drawer item name, clicking the one equal to
 * -Dscreen. After a fixed wait it walks the window's view tree and prints each visible, non-empty
 * TextView, then does the same for a showing dialog. It does not use Screens.start, so the API URL
 * comes only from -Dhashtag.api.url.
 */
package com.brareRel.HashtagAuto;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start on this machine: Robolectric hosts the launcher activity, and this prints what
 * it shows (drawer and screen). -Dscreen=NAME clicks that drawer item first; -Dhashtag.api.url
 * points the API screens at a server.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String screen = System.getProperty("screen");
        ListView drawer = Screens.drawerList(activity.getWindow().getDecorView());
        // Rows before getHeaderViewsCount are header views; only item rows are printed and
        // matched.
        for (int row = drawer.getHeaderViewsCount(); row < drawer.getCount(); row++) {
            View item = drawer.getAdapter().getView(row, null, drawer);
            String name = ((TextView) item.findViewById(com.mikepenz.materialdrawer.R.id.name)).getText().toString();
            System.out.println("drawer: " + name);
            // Without -Dscreen the property is null, equals never matches, and Home stays shown.
            if (name.equals(screen)) {
                drawer.performItemClick(item, row, row);
            }
        }
        // Two seconds of idling and sleeping (40 × 50 ms) let the clicked screen commit and a
        // Volley reply or error arrive before printing. Nothing checks that they did.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView(), "dialog: ");
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // CompoundButton extends TextView, so check boxes and radio buttons print with their
            // checked state in front.
            String box = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
            System.out.println(indent + box + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The same indent is passed down, so the output is flat and in tree order.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
