/*
 * Keeps one analytics Tracker per TrackerName, so every screen that asks for APP_TRACKER gets the
 * same object.
 */
package com.brareRel.HashtagAuto;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Holds the analytics trackers, each made once on first use.
 */
public class HashtagApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * synchronized so that two first callers cannot both build a tracker. Every name is built from
     * the same ga_trackingId string, and later calls return the cached one.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
            mTrackers.put(trackerId, tracker);
        }
        return mTrackers.get(trackerId);
    }
}
