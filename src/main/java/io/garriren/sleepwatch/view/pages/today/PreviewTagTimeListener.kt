/*
 * Callback over tag info, a time and two nullable entries; its body is empty, so every call just
 * returns Unit.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry
import io.garriren.sleepwatch.view.viewmodels.TagInfo
import java.time.LocalDateTime

internal object PreviewTagTimeListener : (TagInfo, LocalDateTime, SleepInfoDbEntry?, TagInstanceDbEntry?) -> Unit {
    /**
     * Either entry may be null; nothing is dereferenced, so null input cannot fail here.
     */
    override fun invoke(
        info: TagInfo,
        time: LocalDateTime,
        sleepEntry: SleepInfoDbEntry?,
        tagInstance: TagInstanceDbEntry?,
    ) {
    }
}
