/*
 * Accepts an amplitude event and an optional string value and ignores both, so each call does
 * nothing.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent

internal object PreviewAmplitudeEventListener : (SleepWatchAmplitudeEvent, String?) -> Unit {
    override fun invoke(
        event: SleepWatchAmplitudeEvent,
        value: String?,
    ) {
    }
}
