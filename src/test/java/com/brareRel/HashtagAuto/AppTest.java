/*
 * Robolectric tests of the shell around the screens: the drawer's item names and order, that each
 * NavigationDrawer position opens its fragment through MainActivity's showScreen, and that
 * HashtagApplication builds its tracker only once while screens report without failing.
 */
package com.brareRel.HashtagAuto;

import android.widget.ListView;
import android.widget.TextView;

import com.brareRel.HashtagAuto.Fragments.CategoriesFragment;
import com.brareRel.HashtagAuto.Fragments.HomeFragment;
import com.brareRel.HashtagAuto.Fragments.MyHashtagsFragment;
import com.brareRel.HashtagAuto.Fragments.PopularFragment;
import com.brareRel.HashtagAuto.Fragments.TrendingFragment;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startShowsDrawerAndHome() throws Exception {
        MainActivity activity = Screens.start();
        ListView list = Screens.drawerList(activity.getWindow().getDecorView());
        List<String> names = new ArrayList<String>();
        // Rows before getHeaderViewsCount are header views, so the first name collected is the
        // first drawer item. Each row is built from the adapter and read through the library's
        // name TextView.
        for (int row = list.getHeaderViewsCount(); row < list.getCount(); row++) {
            names.add(((TextView) list.getAdapter().getView(row, null, list).findViewById(com.mikepenz.materialdrawer.R.id.name)).getText().toString());
        }
        // The order must match NavigationDrawer's position constants, since MainActivity chooses
        // screens by those numbers.
        assertEquals(Arrays.asList("Home", "Trending", "Most Tagged", "Categories", "My Hashtags"), names);
        assertTrue(Screens.shown(activity) instanceof HomeFragment);
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        MainActivity activity = Screens.start();
        assertTrue(Screens.open(activity, NavigationDrawer.TRENDING) instanceof TrendingFragment);
        assertTrue(Screens.open(activity, NavigationDrawer.MOST_TAGGED) instanceof PopularFragment);
        assertTrue(Screens.open(activity, NavigationDrawer.CATEGORIES) instanceof CategoriesFragment);
        assertTrue(Screens.open(activity, NavigationDrawer.MY_HASHTAGS) instanceof MyHashtagsFragment);
        // Opening MAIN last shows that Home can replace another screen, not only appear at start.
        assertTrue(Screens.open(activity, NavigationDrawer.MAIN) instanceof HomeFragment);
    }

    @Test
    public void trackerIsMadeOnceAndScreensReportWithoutFailing() throws Exception {
        MainActivity activity = Screens.start();
        HashtagApplication application = (HashtagApplication) activity.getApplication();
        Tracker tracker = application.getTracker(HashtagApplication.TrackerName.APP_TRACKER);
        assertNotNull(tracker);
        // assertSame shows that the second call is served from the cache instead of building a new
        // Tracker.
        assertSame(tracker, application.getTracker(HashtagApplication.TrackerName.APP_TRACKER));
        // Reaching the resumed state means the fragment's onResume, including any screen reporting
        // there, finished without an exception.
        assertTrue(Screens.open(activity, NavigationDrawer.MY_HASHTAGS).isResumed());
    }
}
