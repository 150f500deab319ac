/*
 * Robolectric tests of the work done without the API: Home's text-to-hashtag conversion and its
 * options, the reset button, ResultActivity's display, copy and share buttons, and the My Hashtags
 * categories stored through UserSubCategorySQLiteHelper. The helpers drive the views directly.
 * type fills userInput and clicks btnGenerate, check sets a CheckBox or RadioButton, and each
 * result is read from the started activity's hashedString extra or from the clipboard.
 */
package com.brareRel.HashtagAuto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.brareRel.HashtagAuto.Fragments.MyHashtagsFragment;
import com.brareRel.HashtagAuto.SQLite.UserSubCategorySQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalJobsTest {

    private static String clipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, which fails if nothing has been copied yet.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void check(Activity activity, int id, boolean checked) {
        ((CompoundButton) activity.findViewById(id)).setChecked(checked);
    }

    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.userInput)).setText(text);
        activity.findViewById(R.id.btnGenerate).performClick();
        // Idling runs whatever the click posted before the caller reads the started activity or
        // the toast.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeTurnsTextIntoHashtagsByItsOptions() throws Exception {
        MainActivity activity = Screens.start();
        // With the default options, words split on whitespace, the double space yields no empty
        // tag, and each word gets a leading space and '#'. Digits and punctuation stay, so 'Summer
        // fun 2day!' gives ' #Summer #fun #2day!', which is also copied.
        type(activity, "Summer  fun 2day!");
        assertEquals(" #Summer #fun #2day!", Screens.startedResult(activity));
        assertEquals(" #Summer #fun #2day!", clipboard(activity));

        // Letters only strips digits and '!' from each word, so '2day!' becomes 'day', and lower
        // case applies to every word, giving ' #summer #fun #day'.
        check(activity, R.id.cbLettersOnly, true);
        check(activity, R.id.rbLowerCase, true);
        type(activity, "Summer fun 2day!");
        assertEquals(" #summer #fun #day", Screens.startedResult(activity));

        // Single word joins the words into one tag with no leading space, and upper case gives
        // '#SUMMERFUN'. With auto copy off, the clipboard keeps the previous result.
        check(activity, R.id.cbSingleWord, true);
        check(activity, R.id.rbUpperCase, true);
        check(activity, R.id.cbAutoCopy, false);
        type(activity, "Summer fun");
        assertEquals("#SUMMERFUN", Screens.startedResult(activity));
        assertEquals(" #summer #fun #day", clipboard(activity));
    }

    @Test
    public void homeEmptyInputWarnsAndResetRestoresTheForm() throws Exception {
        MainActivity activity = Screens.start();
        // Input of only spaces counts as empty: a toast warns and no result activity starts.
        type(activity, "   ");
        assertNull(Screens.startedResult(activity));
        assertEquals(activity.getString(R.string.str_userInputEmpty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.userInput)).setText("words");
        check(activity, R.id.rbUpperCase, true);
        check(activity, R.id.cbAutoCopy, false);
        check(activity, R.id.cbLettersOnly, true);
        check(activity, R.id.cbSingleWord, true);
        // Reset clears the text and returns every option to its default: leave-as-is case, auto
        // copy on, letters only and single word off.
        activity.findViewById(R.id.btnReset).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.userInput)).getText().toString());
        assertTrue(checked(activity, R.id.rbLeaveAsIs) && !checked(activity, R.id.rbUpperCase));
        assertTrue(checked(activity, R.id.cbAutoCopy));
        assertFalse(checked(activity, R.id.cbLettersOnly) || checked(activity, R.id.cbSingleWord));
    }

    private static ResultActivity result(String hashtags) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        // After setup the activity is paused, stopped, started and resumed, so the checks below
        // hold after a restart, not only after first creation.
        return Robolectric.buildActivity(ResultActivity.class, intent.putExtra("hashedString", hashtags))
                .setup().pause().stop().start().resume().get();
    }

    @Test
    public void resultShowsAndCopiesTheHashtags() {
        ResultActivity activity = result("#a #b");
        assertEquals("#a #b", ((TextView) activity.findViewById(R.id.tvGeneratedResult)).getText().toString());
        assertEquals("#a #b", clipboard(activity));
        assertEquals(activity.getString(R.string.str_resultToastMessage), ShadowToast.getTextOfLatestToast());
    }

    private static void install(Activity activity, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        Shadows.shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void resultSharesToAnyAppOrToTheChosenInstalledOne() {
        ResultActivity activity = result("#a #b");
        ShadowActivity shadow = Shadows.shadowOf(activity);

        // The generic share sends plain text with no package set, so Android lets the user pick
        // any app that accepts ACTION_SEND.
        activity.findViewById(R.id.share_icon).performClick();
        Intent sent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("#a #b", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(sent.getPackage());

        // Robolectric's package manager knows no apps until install registers them, so the Twitter
        // button first finds none, starts nothing and shows a toast.
        activity.findViewById(R.id.twitter_icon).performClick();
        assertNull(shadow.getNextStartedActivity());
        assertEquals("Twitter application not found on your device.", ShadowToast.getTextOfLatestToast());

        // Once com.twitter.android is registered, the same button sends the text to that package
        // only.
        install(activity, "com.twitter.android");
        activity.findViewById(R.id.twitter_icon).performClick();
        sent = shadow.getNextStartedActivity();
        assertEquals("com.twitter.android", sent.getPackage());
        assertEquals("#a #b", sent.getStringExtra(Intent.EXTRA_TEXT));

        install(activity, "com.instagram.android");
        // For Instagram the button first starts a chooser. receiveResult hands back RESULT_OK with
        // a content URI, as if the user had picked a picture.
        activity.findViewById(R.id.insta_icon).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        sent = shadow.getNextStartedActivity();
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals("image/*", sent.getType());
        assertEquals(picture, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("#a #b", sent.getStringExtra(Intent.EXTRA_TEXT));

        // When the returned intent carries no data URI, the share still follows, and its stream is
        // a URI whose path ends in .jpg.
        activity.findViewById(R.id.insta_icon).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        Uri photo = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(photo.getPath().endsWith(".jpg"));
    }

    private static AlertDialog latestDialog() {
        // Idling first lets the click that opens the dialog finish showing it.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The fab asks for a category name in a dialog whose view is the EditText. After OK, the
     * screen shows the text form, whose btnGenerate reads Save.
     */
    private static RecyclerView addCategory(MainActivity activity, String name) {
        activity.findViewById(R.id.fab).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) Shadows.shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.categoryList);
    }

    @Test
    public void myHashtagsAddSaveOpenEditAndDelete() throws Exception {
        MainActivity activity = Screens.start();
        Screens.open(activity, NavigationDrawer.MY_HASHTAGS);
        addCategory(activity, "Beach trip");
        // Typing in that form saves 'beach sun' for the category and goes back to the My Hashtags
        // list instead of starting a result.
        assertEquals("Save", ((TextView) activity.findViewById(R.id.btnGenerate)).getText().toString());
        type(activity, "beach sun");
        assertTrue(Screens.shown(activity) instanceof MyHashtagsFragment);

        RecyclerView list = activity.findViewById(R.id.categoryList);
        assertEquals("Beach trip", ((TextView) list.getChildAt(0).findViewById(R.id.categoryName)).getText().toString());
        // Tapping a category's name converts its saved words with the Home defaults, giving '
        // #beach #sun'.
        list.getChildAt(0).findViewById(R.id.categoryName).performClick();
        assertEquals(" #beach #sun", Screens.startedResult(activity));

        // Edit reopens the form with the saved words exactly as stored, leading space included.
        list.getChildAt(0).findViewById(R.id.editButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(" beach sun", ((EditText) activity.findViewById(R.id.userInput)).getText().toString());

        Screens.open(activity, NavigationDrawer.MY_HASHTAGS);
        addCategory(activity, "Empty");
        // Reopening through the drawer reloads the list; row 1 is the category added second.
        list = Screens.open(activity, NavigationDrawer.MY_HASHTAGS).getView().findViewById(R.id.categoryList);
        // A category with no saved words starts nothing and shows a toast that mentions the
        // pencil.
        list.getChildAt(1).findViewById(R.id.categoryName).performClick();
        assertNull(Screens.startedResult(activity));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("pencil"));

        // Delete asks for confirmation. After OK and a reload only 'Empty' is left, and
        // getUserCategory(1) returns a category with a null name instead of failing.
        list.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        list = Screens.open(activity, NavigationDrawer.MY_HASHTAGS).getView().findViewById(R.id.categoryList);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getChildCount());
        assertEquals("Empty", ((TextView) list.getChildAt(0).findViewById(R.id.categoryName)).getText().toString());
        assertNull(new UserSubCategorySQLiteHelper(activity).getUserCategory(1).getCategoryName());
    }
}
