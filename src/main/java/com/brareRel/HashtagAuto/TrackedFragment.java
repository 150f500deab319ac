/*
 * Sends a screen-view hit on every onResume, so coming back to a screen counts again, under the
 * subclass's simple name.
 */
package com.brareRel.HashtagAuto;

import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Reports each screen to the app's tracker, under the fragment's class name, when it is shown.
 */
public class TrackedFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        // The cast holds only when the app's Application is a HashtagApplication; otherwise it
        // throws ClassCastException.
        HashtagApplication application = (HashtagApplication) getActivity().getApplication();
        Tracker tracker = application.getTracker(HashtagApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
