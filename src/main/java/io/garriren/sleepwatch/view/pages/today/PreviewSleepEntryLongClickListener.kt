/*
 * Accepts a non-null SleepInfoDbEntry and ignores it; as a stateless object, every call behaves
 * the same.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry

internal object PreviewSleepEntryLongClickListener : (SleepInfoDbEntry) -> Unit {
    override fun invoke(sleepEntry: SleepInfoDbEntry) {}
}
