/*
 * Pairs a tag group with a nullable sleep-info entry; both default to fresh instances.
 */
package io.garriren.sleepwatch.view.viewmodels

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry

class LifecycleTaggingUiState(
  val tagGroup : TagInfo = TagInfo(),
  val sleepInfoDbEntry : SleepInfoDbEntry? = SleepInfoDbEntry()
)
