/*
 * Four constant string keys for notification kinds: after waking, mid waking, before sleep, and a
 * daily sleep report.
 */
package io.garriren.sleepwatch.view.pages.more.notifications

object SleepWatchNotificationSettings {
    const val SOON_AFTER_WAKING = "soon_after_waking"
    const val MID_WAKING = "mid_waking"
    const val SOON_BEFORE_SLEEP = "soon_before_sleep"
    const val DAILY_SLEEP_REPORT = "daily_sleep_report"
}
