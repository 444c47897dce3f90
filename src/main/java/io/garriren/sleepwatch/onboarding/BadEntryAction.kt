/*
 * Marks the shared badEntry state true on each call; nothing here resets it.
 */
package io.garriren.sleepwatch.onboarding

import androidx.compose.runtime.MutableState

internal class BadEntryAction(
    private val badEntry: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        badEntry.value = true
    }
}
