/*
 * Forwards an analytics event to MainActivity's network repository, passing null as the second
 * argument.
 */
package io.garriren.sleepwatch

import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent

class SendAmplitudeEventAction(private val mainActivity: MainActivity) : (SleepWatchAmplitudeEvent) -> Unit {
    override fun invoke(event: SleepWatchAmplitudeEvent) {
        mainActivity.networkRepo.sendAmplitudeEvent(event, null)
    }
}
