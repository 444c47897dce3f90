/*
 * Takes a non-null tag instance and a non-null sleep entry, ignores both, and keeps no state
 * between calls.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry

internal object PreviewTagInstanceListener : (TagInstanceDbEntry, SleepInfoDbEntry) -> Unit {
    override fun invoke(
        tagInstance: TagInstanceDbEntry,
        sleepEntry: SleepInfoDbEntry,
    ) {
    }
}
