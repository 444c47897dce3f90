/*
 * Names the nested navigation graphs; homeRoute registers HOME with
 * SleepWatchDestinations.HOME_ROOT as its start.
 */
package io.garriren.sleepwatch.navigation

object SleepWatchRoutes {
    const val HOME = "home"
    const val TRACK = "track"
    const val TODAY = "today"
    const val TRENDS = "trends"
    const val UPDATES = "updates"
    const val WHITE_NOISE = "white_noise"
    const val MORE = "more"
}
