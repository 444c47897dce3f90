/*
 * Shared three-argument callback receiving a tag selector, tag info and an optional sleep entry.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectorDbEntry
import io.garriren.sleepwatch.view.viewmodels.TagInfo

internal object TodayListener3 : Function3<TagSelectorDbEntry, TagInfo, SleepInfoDbEntry?, Unit> {
    /**
     * The body is empty, so a null sleep entry is accepted and nothing happens.
     */
    override fun invoke(
        p1: TagSelectorDbEntry,
        p2: TagInfo,
        p3: SleepInfoDbEntry?
    ) {
    }
}
