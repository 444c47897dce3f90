/*
 * Two event identifiers, each mapped to the string name reported.
 */
package io.garriren.sleepwatch.util

enum class SleepWatchFacebookEvent(val eventName: String) {
    DidFinishOnboarding("didFinishOnboarding"),
    StartTrail("startTrial")
}
