/*
 * Shared callback taking a SleepWatchAmplitudeEvent and an optional String; it ignores both and
 * records nothing.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent

internal object TodayListener18 : Function2<SleepWatchAmplitudeEvent, String?, Unit> {
    override fun invoke(
        p1: SleepWatchAmplitudeEvent,
        p2: String?
    ) {
    }
}
