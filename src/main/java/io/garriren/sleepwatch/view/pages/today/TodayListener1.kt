/*
 * Provides one shared object that can be passed wherever a four-argument callback of tag info,
 * time, optional sleep entry and optional tag instance is expected.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry
import io.garriren.sleepwatch.view.viewmodels.TagInfo
import java.time.LocalDateTime

internal object TodayListener1 : Function4<TagInfo, LocalDateTime, SleepInfoDbEntry?, TagInstanceDbEntry?, Unit> {
    /**
     * Ignores every argument, null entries included, and returns Unit.
     */
    override fun invoke(
        p1: TagInfo,
        p2: LocalDateTime,
        p3: SleepInfoDbEntry?,
        p4: TagInstanceDbEntry?
    ) {
    }
}
