/*
 * Accepts a non-null SleepInfoDbEntry and discards it, so invoking it has no effect.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry

internal object PreviewSleepEntryClickListener : (SleepInfoDbEntry) -> Unit {
    override fun invoke(sleepEntry: SleepInfoDbEntry) {}
}
