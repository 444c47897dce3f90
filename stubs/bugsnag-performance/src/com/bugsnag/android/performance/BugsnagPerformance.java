/*
 * Stand-in for Bugsnag's performance monitoring client (com.bugsnag:bugsnag-android-performance is not served by
 * the registries here, and its reporting service can't be had). A plain stand-in with the one member MainActivity
 * calls: starting it records nothing and sends nothing.
 */
package com.bugsnag.android.performance;

import android.content.Context;

public final class BugsnagPerformance {
    private BugsnagPerformance() {
    }

    public static void start(Context context) {
    }
}
