package io.garriren.sleepwatch.view.viewmodels

import io.garriren.sleepwatch.model.realmobjects.TagSelectorDbEntry

/**
 * The tag library as the Today tab shows it: the tags pinned to the lifestyle widget, and every tag
 * of the current library grouped by its user-interface group.
 */
data class TagInfo(
    val relevantTags: List<TagSelectorDbEntry> = listOf(),
    val allTags: Map<String, List<TagSelectorDbEntry>> = mapOf()
)
