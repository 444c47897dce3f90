/*
 * Receives a tag selector, tag info and a sleep entry that may be null, and returns Unit without
 * reading any of them.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectorDbEntry
import io.garriren.sleepwatch.view.viewmodels.TagInfo

internal object PreviewTagSelectorListener : (TagSelectorDbEntry, TagInfo, SleepInfoDbEntry?) -> Unit {
    override fun invoke(
        tagSelector: TagSelectorDbEntry,
        info: TagInfo,
        sleepEntry: SleepInfoDbEntry?,
    ) {
    }
}
