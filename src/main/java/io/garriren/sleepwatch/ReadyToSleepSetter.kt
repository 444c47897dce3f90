/*
 * Wraps the shared ready-to-sleep flag as a plain (Boolean) -> Unit callback that overwrites it.
 */
package io.garriren.sleepwatch

import androidx.compose.runtime.MutableState

internal class ReadyToSleepSetter(private val showReadyToSleep: MutableState<Boolean>) :
    (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        showReadyToSleep.value = value
    }
}
