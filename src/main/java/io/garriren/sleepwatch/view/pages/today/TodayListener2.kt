/*
 * Shared four-argument callback taking tag info, a tag instance, a time and a sleep entry, all
 * non-null and in that order.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry
import io.garriren.sleepwatch.view.viewmodels.TagInfo
import java.time.LocalDateTime

internal object TodayListener2 : Function4<TagInfo, TagInstanceDbEntry, LocalDateTime, SleepInfoDbEntry, Unit> {
    /**
     * Does nothing with its arguments; the parameter order differs from TodayListener1, so the two
     * objects are not interchangeable.
     */
    override fun invoke(
        p1: TagInfo,
        p2: TagInstanceDbEntry,
        p3: LocalDateTime,
        p4: SleepInfoDbEntry
    ) {
    }
}
