/*
 * Returns a callback that writes the selected index into the shared time-to-fall-asleep state.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.runtime.MutableIntState

fun timeToFallAsleepSelect(timeToFallAsleepSelectedIndex: MutableIntState): (Int) -> Unit {
    return {
        timeToFallAsleepSelectedIndex.intValue = it
    }
}
