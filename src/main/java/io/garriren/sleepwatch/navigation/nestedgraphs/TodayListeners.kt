/*
 * Groups into one value the callbacks a screen uses to open sheets, modals and surveys, record or
 * remove lifestyle tag answers, delete a sleep entry, report pager state, refresh, start in-app
 * review and send analytics events. It holds no state or logic of its own; each call runs whatever
 * lambda the caller supplied when building it.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.unit.Dp
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectorDbEntry
import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent
import io.garriren.sleepwatch.view.viewmodels.SleepWidgetType
import io.garriren.sleepwatch.view.viewmodels.TagInfo
import java.time.LocalDateTime

/**
 * Every property is a function type, so the generated equals and copy work on the lambda objects
 * themselves, and copy can swap one handler while keeping the rest. Handlers taking a nullable
 * SleepInfoDbEntry must cope with no sleep session, while onShowLifestyleTaggingModal,
 * onUnanswerLifestyleTag and both surveys require one.
 */
data class TodayListeners(
    val onShowLifestyleTagging: (
        selected: TagInfo,
        tagDate: LocalDateTime,
        sleepSession: SleepInfoDbEntry?,
        forcedTag: TagInstanceDbEntry?
    ) -> Unit,
    val onShowLifestyleTaggingModal: (
        tagItem: TagInfo,
        selectedEntryToEdit: TagInstanceDbEntry,
        entryTimeStamp: LocalDateTime,
        sleepSessionToUpdate: SleepInfoDbEntry
    ) -> Unit,
    val onAnswerLifestyleTag: (
        tagSelectorDbEntry: TagSelectorDbEntry,
        tagInfo: TagInfo,
        sleepSession: SleepInfoDbEntry?,
    ) -> Unit,
    val onUnanswerLifestyleTag: (TagInstanceDbEntry, SleepInfoDbEntry) -> Unit,
    val onShowSleepEditsSheet: (LocalDateTime, SleepInfoDbEntry?) -> Unit,
    val onShowWidgetSheet: (SleepWidgetType, SleepInfoDbEntry?) -> Unit,
    val onShowUpsellSheet: () -> Unit,
    val onShowRestednessSurvey: (SleepInfoDbEntry) -> Unit,
    val onShowFatiguenessSurvey: (SleepInfoDbEntry) -> Unit,
    val onCloseSheet: () -> Unit,
    val onShowEnableSetting: (dialogTitle: String) -> Unit,
    val onDelete: (SleepInfoDbEntry?) -> Unit,
    val setShowReadyToSleep: (Boolean) -> Unit,
    val setPagerState: (PagerState) -> Unit,
    val calculateBottomPadding: () -> Dp,
    val triggerRefresh: () -> Unit,
    val triggerInAppReviewFlow: () -> Unit,
    val sendAmplitudeEvent: (sleepWatchUserAction: SleepWatchAmplitudeEvent, eventDetails: String?) -> Unit
)
