/*
 * Four-argument callback taking tag info, a tag instance, a LocalDateTime and a sleep entry, with
 * an empty body.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry
import io.garriren.sleepwatch.view.viewmodels.TagInfo
import java.time.LocalDateTime

internal object PreviewTagInstanceTimeListener : (TagInfo, TagInstanceDbEntry, LocalDateTime, SleepInfoDbEntry) -> Unit {
    /**
     * All four parameters are non-null, unlike PreviewTagTimeListener, whose entries may be null,
     * and none of them is read.
     */
    override fun invoke(
        info: TagInfo,
        tagInstance: TagInstanceDbEntry,
        time: LocalDateTime,
        sleepEntry: SleepInfoDbEntry,
    ) {
    }
}
