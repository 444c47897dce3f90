/*
 * Pairs a sleep tracking mode string with a UTC timestamp string.
 */
package io.garriren.sleepwatch.network.requests

data class SleepTrackindModeRequest(
    val sleep_tracking_mode: String,
    val timestampUTC: String
)
