/*
 * Shared callback taking a tag instance and a non-null sleep entry; invoking it changes no state.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry

internal object TodayListener4 : Function2<TagInstanceDbEntry, SleepInfoDbEntry, Unit> {
    override fun invoke(p1: TagInstanceDbEntry, p2: SleepInfoDbEntry) {
    }
}
