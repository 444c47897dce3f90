/*
 * Builds the page content for a manual sleep-entry pager: SleepEditSheetPage bundles the sheet's
 * state holders and callbacks into one SleepEditPagerContent and returns a PagerScope lambda that
 * dispatches on the page index. Each page index is compared with a SleepEditPages ordinal, and the
 * matching question composable is drawn from the MutableState, MutableIntState or SnapshotStateMap
 * holders it is given. Because the holders come from the caller and are shared across pages,
 * answers given on earlier pages are the values the final YoureAllSet page receives. The two time
 * pages pass recorded sleep times through adjustTimezone with the record's timezone id, and the
 * last page forwards a completed edit to onCompleteEdit.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.network.RHR.SleepBlockRHR
import io.garriren.sleepwatch.network.RHR.SleepEditRHR
import io.garriren.sleepwatch.util.toLocalDateTime
import io.garriren.sleepwatch.view.pages.today.sheets.manualEntrySheets.ForEachAwakeningHowLong
import io.garriren.sleepwatch.view.pages.today.sheets.manualEntrySheets.HowLongDidItTakeYouToFallAsleep
import io.garriren.sleepwatch.view.pages.today.sheets.manualEntrySheets.HowManyTimesDidYouWakeUp
import io.garriren.sleepwatch.view.pages.today.sheets.manualEntrySheets.HowWellRestedDidYouFeel
import io.garriren.sleepwatch.view.pages.today.sheets.manualEntrySheets.WhenDidYouFallAsleep
import io.garriren.sleepwatch.view.pages.today.sheets.manualEntrySheets.WhenDidYouGetOutOfBed
import io.garriren.sleepwatch.view.pages.today.sheets.manualEntrySheets.YoureAllSet
import java.time.LocalDateTime

/**
 * Keeps references to the caller's state holders, not copies of their values, so a write made on
 * any page is seen by the caller and by the other pages.
 */
private class SleepEditPagerContent(
    private val sleepInfo: SleepInfoDbEntry?,
    private val textSize: TextUnit,
    private val textWidth: Dp,
    private val currentDate: LocalDateTime,
    private val whenDidYouFallAsleepIndex: MutableIntState,
    private val startTime: MutableState<LocalDateTime>,
    private val whenDidYouGetOutOfBedIndex: MutableIntState,
    private val endTime: MutableState<LocalDateTime>,
    private val buttonHeight: Dp,
    private val timeToFallAsleepSelectedIndex: MutableIntState,
    private val awakeCount: MutableIntState,
    private val awakeningDurations: SnapshotStateMap<Int, Int?>,
    private val restednessIndex: MutableIntState,
    private val blocks: MutableState<List<SleepBlockRHR>>,
    private val onCompleteEdit: (sleepValues: SleepEditRHR, duration: Double, restfulValues: RestednessResponseValues) -> Unit,
    private val restednessEnabled: MutableState<Boolean>,
) {

  /**
   * Compares page with SleepEditPages ordinals in turn; an index matching no ordinal draws
   * nothing. Reordering the SleepEditPages constants changes which question appears at each index.
   */
  @Composable
  fun invoke(
      pagerScope: PagerScope,
      page: Int,
  ) {
    if (page == SleepEditPages.WhenDidYouFallAsleep.ordinal) {
      // Example: a recorded start of 23:30 with howLongToFallAsleep 900.5 gives 23:15 before
      // adjustTimezone. The same startTime holder is later given to YoureAllSet.
      WhenDidYouFallAsleep(
          textSize =  textSize,
          textWidth= textWidth,
          currentDate =  currentDate,
          // Preselected time: recorded sleep start minus the time it took to fall asleep
          time = sleepInfo?.primarySleepStartTime?.let {
            // howLongToFallAsleep is subtracted as seconds: null counts as zero and fractions are
            // truncated. Any null in the chain leaves time null.
            it.toLocalDateTime()
                ?.minusSeconds((sleepInfo?.howLongToFallAsleep ?: 0.0).toLong())
                ?.let { time -> adjustTimezone(time, newTimezone = sleepInfo?.timezoneOfRecordId ?: "") }
          } ,
          WDYFA_currentIndex =  whenDidYouFallAsleepIndex,
          startTime = startTime,
      )
    } else if (page == SleepEditPages.WhenDidYouGetOutOfBed.ordinal) {
      // The end time is not shifted by any duration; if the recorded end or its conversion is
      // null, priorEdit is null.
      WhenDidYouGetOutOfBed(
          textSize =  textSize,
          textWidth= textWidth,
          currentDate =  currentDate,
          WDYGOB_currentIndex =  whenDidYouGetOutOfBedIndex,
          endTime = endTime,
          priorEdit = sleepInfo?.primarySleepEndTime?.toLocalDateTime()
              ?.let { time -> adjustTimezone(time, newTimezone = sleepInfo?.timezoneOfRecordId ?: "") },
      )

    } else if (page == SleepEditPages.HowLongDidItTakeYouFallAsleep.ordinal) {
      // This page gets a plain int plus a setter, so the selection changes only through the lambda
      // writing intValue back; reading intValue here makes the page recompose when it changes.
      HowLongDidItTakeYouToFallAsleep(
          textSize =  textSize,
          textWidth= textWidth,
          buttonHeight = buttonHeight,
          timeToFallAsleepSelectedIndex = timeToFallAsleepSelectedIndex.intValue,
          onChangeTimeToFallAsleepSelectedIndex = { timeToFallAsleepSelectedIndex.intValue = it },
      )

    } else if (page == SleepEditPages.HowManyTimesDidYouWakeUp.ordinal) {
      // Receives the awakeCount holder itself rather than a value and setter pair.
      HowManyTimesDidYouWakeUp(awakeCount)
    } else if (page == SleepEditPages.ForEachAwakeningHowLong.ordinal) {
      // This map is the same SnapshotStateMap later handed to YoureAllSet, so durations entered
      // here reach the summary page.
      ForEachAwakeningHowLong(awakeningDurations = awakeningDurations)
    } else if (page == SleepEditPages.HowWellRestedDidYouFeel.ordinal) {
      // Reading restednessEnabled.value during composition makes this page switch when the flag
      // changes; while it is false, the page shows only an empty Text.
      if (restednessEnabled.value) {
        HowWellRestedDidYouFeel(
            textSize = textSize,
            textWidth = textWidth,
            restednessIndex = restednessIndex.intValue,
            onChangeRestednessIndex = { restednessIndex.intValue = it },
        )
      } else {
        Text(text = "")
      }

    } else if (page == SleepEditPages.YoureAllSet.ordinal) {
      // Collects every stored answer for the summary; entry may be null when there is no recorded
      // sleep, and the wrapper adapts YoureAllSet's result before calling the outer
      // onCompleteEdit.
      YoureAllSet(
          currentDate = currentDate,
          textWidth= textWidth,
          awakeningDurations = awakeningDurations,
          entry = sleepInfo,
          timeToFallAsleepSelectedIndex = timeToFallAsleepSelectedIndex.intValue,
          startTime = startTime,
          endTime = endTime,
          blocks = blocks,
          restednessIndex = restednessIndex.intValue,
          onCompleteEdit = { sleepValues, duration, restfulValues ->
            // An unanswered (or skipped) restedness page is sent as a skip.
            onCompleteEdit(sleepValues, duration, restfulValues ?: RestednessResponseValues.SKIP_RESTEDNESS)
          }
      )
    }
  }

}

/** The manual-entry pager's page content: SleepEditPagerContent for the page shown. */
fun SleepEditSheetPage(
    sleepInfo: SleepInfoDbEntry?,
    textSize: TextUnit,
    textWidth: Dp,
    currentDate: LocalDateTime,
    whenDidYouFallAsleepIndex: MutableIntState,
    startTime: MutableState<LocalDateTime>,
    whenDidYouGetOutOfBedIndex: MutableIntState,
    endTime: MutableState<LocalDateTime>,
    buttonHeight: Dp,
    timeToFallAsleepSelectedIndex: MutableIntState,
    awakeCount: MutableIntState,
    awakeningDurations: SnapshotStateMap<Int, Int?>,
    restednessIndex: MutableIntState,
    blocks: MutableState<List<SleepBlockRHR>>,
    onCompleteEdit: (SleepEditRHR, Double, RestednessResponseValues) -> Unit,
    restednessEnabled: MutableState<Boolean>,
): @Composable PagerScope.(Int) -> Unit {
  // Arguments are positional, so their order must match the constructor's; several neighbours
  // share a type, such as MutableIntState, and a swap would still compile.
  val content = SleepEditPagerContent(
      sleepInfo, textSize, textWidth, currentDate, whenDidYouFallAsleepIndex, startTime,
      whenDidYouGetOutOfBedIndex, endTime, buttonHeight, timeToFallAsleepSelectedIndex, awakeCount,
      awakeningDurations, restednessIndex, blocks, onCompleteEdit, restednessEnabled,
  )
  // The returned lambda is a composable PagerScope extension; this is that scope, forwarded with
  // the page index to invoke each time the pager composes a page.
  return { page -> content.invoke(this, page) }
}
