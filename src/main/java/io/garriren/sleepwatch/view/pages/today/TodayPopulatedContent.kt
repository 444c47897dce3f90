/*
 * Builds the scrolling Today page for one sleep record. TodayPopulatedContent stacks, from top to
 * bottom: the edit bar, the goal and three-day targets, a snore pattern, activity and stage graphs
 * with their gauges, the start/duration/wake row, a grid of conditional widgets, the sleep score,
 * lifestyle tags and a footer. ClusteredConditionalWidgetWrapper picks the applicable conditional
 * widgets from the record's fields and lays them out two per row, handing each one to
 * handleWidgetComposition, which draws it and wires its tap to TodayListeners. Two remembered
 * flags in TodayPopulatedContent drive the null-record and outside-window dialogs, and the nested
 * widgets set them through callbacks passed down. The three previews feed the page an empty
 * record, no-op listeners and a filled record.
 */
package io.garriren.sleepwatch.view.pages.today

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry
import io.garriren.sleepwatch.model.realmobjects.BloodOxygenSleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.CurrentForLocalSleepDateContextWindowTimesDbEntry
import io.garriren.sleepwatch.model.realmobjects.FatiguenessQuestionResponseDbEntry
import io.garriren.sleepwatch.model.realmobjects.MiscDbEntry
import io.garriren.sleepwatch.model.realmobjects.RespiratoryRateSleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.RestednessQuestionResponseDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.di.components.modules.TransactionHelper
import io.garriren.sleepwatch.navigation.nestedgraphs.TodayListeners
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.ui.theme.widgetBackgroundFill
import io.garriren.sleepwatch.util.toLocalDateTime
import io.garriren.sleepwatch.view.pages.today.didalogs.SleepInfoIsNullDialog
import io.garriren.sleepwatch.view.pages.today.didalogs.SleepInfoOutsideSevenDayWindowDialog
import io.garriren.sleepwatch.view.pages.today.sheets.FatiguenessResponseValues
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessResponseValues
import io.garriren.sleepwatch.view.pages.today.widgets.AvgSleepingBloodO2Widget
import io.garriren.sleepwatch.view.pages.today.widgets.AvgSleepingHRVWidget
import io.garriren.sleepwatch.view.pages.today.widgets.AvgSleepingHeartRateWidget
import io.garriren.sleepwatch.view.pages.today.widgets.EditReport
import io.garriren.sleepwatch.view.pages.today.widgets.FatiguenessWidget
import io.garriren.sleepwatch.view.pages.today.widgets.LifestyleWidget
import io.garriren.sleepwatch.view.pages.today.widgets.RestednessWidget
import io.garriren.sleepwatch.view.pages.today.widgets.RhythmWidget
import io.garriren.sleepwatch.view.pages.today.widgets.SleepDisruptionWidget
import io.garriren.sleepwatch.view.pages.today.widgets.SleepEfficiencyWidget
import io.garriren.sleepwatch.view.pages.today.widgets.SleepScoreCard
import io.garriren.sleepwatch.view.pages.today.widgets.SleepingHeartRateDipWidget
import io.garriren.sleepwatch.view.pages.today.widgets.SleepingRespiratoryRateWidget
import io.garriren.sleepwatch.view.pages.today.widgets.SnorePatternWidget
import io.garriren.sleepwatch.view.pages.today.widgets.SnoreWidget
import io.garriren.sleepwatch.view.pages.today.widgets.ThreeDaySleepTarget
import io.garriren.sleepwatch.view.pages.today.widgets.TotalSleepTimeGoal
import io.garriren.sleepwatch.view.pages.today.widgets.sleepGauges.DeepSleepGaugeWidget
import io.garriren.sleepwatch.view.pages.today.widgets.sleepGauges.LightSleepGaugeWidget
import io.garriren.sleepwatch.view.pages.today.widgets.sleepGauges.RemSleepGaugeWidget
import io.garriren.sleepwatch.view.pages.today.widgets.sleepGauges.RestfulSleepGaugeWidget
import io.garriren.sleepwatch.view.pages.today.widgets.sleepGauges.RestlessSleepGaugeWidget
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.SleepPatternGraph
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepGraphType
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepSession
import io.garriren.sleepwatch.view.viewmodels.SleepWidgetType
import io.garriren.sleepwatch.view.viewmodels.TagInfo
import io.realm.kotlin.ext.realmListOf
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Draws one ConditionalWidget and binds its tap. The sheet widgets call onShowWidgetSheet with
 * their SleepWidgetType and the same sleepInfo. The two survey widgets go through a three-way
 * check instead: a null record shows the null dialog, isSleepInfoTooOld shows the outside-window
 * dialog, and otherwise the survey opens. The caller negates that flag, so here it is true only
 * when the date is more than six days back.
 */
@Composable
private fun handleWidgetComposition(
    widget: ConditionalWidget,
    sleepInfo: SleepInfoDbEntry?,
    audioRecordingSession: AudioRecordingSessionDbEntry?,
    sleepWatchSettings: MutableState<SettingsStateData?>,
    listeners: TodayListeners,
    setShowSleepInfoNullDialog: () -> Unit,
    setShowSleepInfoTooOldDialog: () -> Unit,
    isSleepInfoTooOld: Boolean,
    isPremiumUser: Boolean,
    transactionHelper: TransactionHelper
) {
    // Runs on every composition of every widget in the grid.
    Log.d("WidgetSLEEP", "${sleepInfo}")
    when(widget) {
        ConditionalWidget.Restedness -> {
            // Pending restedness transactions form a map keyed by forDate. The entry for this
            // record's date is passed to the widget, and a null record or a date with no entry
            // gives an empty string. Collecting the flow here ties recomposition of this branch to
            // it.
            val pendingRestednessTransactions = transactionHelper.pendingRestednessTransactionFlow.collectAsState()
            RestednessWidget(
                sleepInfo,
                sleepWatchSettings,
                { listeners.onShowEnableSetting("restedness") },
                {
                    // The null check comes before the window check, so a missing record never
                    // triggers the outside-window dialog.
                    if (it == null) {
                        setShowSleepInfoNullDialog()
                    } else if (isSleepInfoTooOld) {
                        setShowSleepInfoTooOldDialog()
                    } else {
                        listeners.onShowRestednessSurvey(it)
                    }
                },
                pendingRestednessTransactions.value[sleepInfo?.forDate] ?: ""
            )
        }
        ConditionalWidget.Fatigueness -> {
            // Same settings prompt and survey gating as restedness, but no pending-transaction
            // text is passed.
            FatiguenessWidget(
                sleepInfo,
                sleepWatchSettings,
                {
                    listeners.onShowEnableSetting("fatigueness")
                },
                {
                    if (it == null) {
                        setShowSleepInfoNullDialog()
                    } else if (isSleepInfoTooOld) {
                        setShowSleepInfoTooOldDialog()
                    } else {
                        listeners.onShowFatiguenessSurvey(it)
                    }
                }
            )
        }
        // The remaining widgets take the record and the premium flag, and open their sheet on tap
        // with the same record, which may be null.
        ConditionalWidget.SleepDisruption -> {
            SleepDisruptionWidget(isPremiumUser, sleepInfo) {
                listeners.onShowWidgetSheet(SleepWidgetType.SleepDisruption, sleepInfo)
            }
        }
        ConditionalWidget.SleepEfficiency -> {
            SleepEfficiencyWidget(sleepInfo, isPremiumUser) {
                listeners.onShowWidgetSheet(SleepWidgetType.SleepEfficiency, sleepInfo)
            }
        }
        ConditionalWidget.SleepingBloodO2 -> {
            AvgSleepingBloodO2Widget(sleepInfo, isPremiumUser) {
                listeners.onShowWidgetSheet(SleepWidgetType.SleepingBloodO2, sleepInfo)
            }
        }
        ConditionalWidget.SleepingHRV -> {
            AvgSleepingHRVWidget(sleepInfo, isPremiumUser) {
                listeners.onShowWidgetSheet(SleepWidgetType.SleepingHRV, sleepInfo)
            }
        }
        ConditionalWidget.SleepingHeartRateDip -> {
            SleepingHeartRateDipWidget(sleepInfo, isPremiumUser) {
                listeners.onShowWidgetSheet(SleepWidgetType.SleepingHeartRateDip, sleepInfo)
            }
        }
        ConditionalWidget.SleepingHeartRate -> {
            AvgSleepingHeartRateWidget(sleepInfo, isPremiumUser) {
                listeners.onShowWidgetSheet(SleepWidgetType.SleepingHeartRate, sleepInfo)
            }
        }
        ConditionalWidget.SleepingRespiratoryRate -> {
            SleepingRespiratoryRateWidget(sleepInfo, isPremiumUser) {
                // The enum names differ here: the SleepingRespiratoryRate widget opens the
                // RespiratoryRate sheet type.
                listeners.onShowWidgetSheet(SleepWidgetType.RespiratoryRate, sleepInfo)
            }
        }
        ConditionalWidget.SleepRhythm -> {
            RhythmWidget(sleepInfo, isPremiumUser) {
                listeners.onShowWidgetSheet(SleepWidgetType.Rhythm, sleepInfo)
            }
        }
        ConditionalWidget.SnoreWidget -> {
            // The session is the widget's non-null argument. The wrapper adds SnoreWidget only
            // when a session exists, so this branch draws nothing only if it is called with a null
            // session.
            if (audioRecordingSession != null) {
                SnoreWidget(audioRecordingSession, isPremiumUser) {
                    listeners.onShowWidgetSheet(SleepWidgetType.Snore, sleepInfo)
                }
            }
        }
        else -> {}
    }
}
/**
 * Builds the ordered list of conditional widgets for the record, then renders it in rows of two
 * with a 25dp gap after each row. With a null record, which the caller also passes when viewing is
 * disabled, every data-gated widget is included, so the grid shows in its empty state. With a
 * record present, each widget needs its backing field, and some also need a non-zero value. The
 * list order decides which widgets share a row.
 */
@Composable
private fun ClusteredConditionalWidgetWrapper(
    sleepInfo: SleepInfoDbEntry?,
    audioRecordingSession: AudioRecordingSessionDbEntry?,
    sleepWatchSettingsState: MutableState<SettingsStateData?>,
    listeners: TodayListeners,
    isPremiumUser: Boolean,
    transactionHelper: TransactionHelper,
    setShowSleepInfoNullDialog: () -> Unit,
    setShowSleepInfoTooOldDialog: () -> Unit,
    isSleepInfoTooOld: Boolean,
    hasFourOfLastSevenDays: Boolean
  ) {
  val conditionalWidgets: MutableList<ConditionalWidget> = mutableListOf()

  //widgets are only shown when their data is present, or always when there is no sleep info
  if (sleepInfo == null || (sleepInfo.dippingRatio != null)) {
    conditionalWidgets.add(ConditionalWidget.SleepingHeartRateDip)
  }
  if (sleepInfo == null || (sleepInfo.sleepingHeartRate != null)) {
    conditionalWidgets.add(ConditionalWidget.SleepingHeartRate)
  }
  // Disruption has no data check and is included in every case.
  conditionalWidgets.add(ConditionalWidget.SleepDisruption)
  // Rhythm needs both the caller's four-of-seven-days flag and a non-null, non-zero sleepRhythm; a
  // rhythm of exactly 0.0 counts as no data.
  if (sleepInfo == null || (hasFourOfLastSevenDays && sleepInfo.sleepRhythm != null && sleepInfo.sleepRhythm != 0.0)) {
    conditionalWidgets.add(ConditionalWidget.SleepRhythm)
  }
  if (sleepInfo != null) {
    // HRV is added only when the misc SDNN value is present and not 0.0. A record without misc
    // drops it, because the safe call yields null.
    if ((sleepInfo.misc?.avgSleepingHRV60secSDNN  != null)) {
      if (sleepInfo.misc?.avgSleepingHRV60secSDNN != 0.0) {
        conditionalWidgets.add(ConditionalWidget.SleepingHRV)
      }
    }
  } else {
    conditionalWidgets.add(ConditionalWidget.SleepingHRV)
  }
  if (sleepInfo != null) {
    if ((sleepInfo.bloodOxygenSleepInfo?.avgSleepingBloodOx != null)) {
      conditionalWidgets.add(ConditionalWidget.SleepingBloodO2)
    }
  } else {
    conditionalWidgets.add(ConditionalWidget.SleepingBloodO2)
  }
  if (sleepInfo != null) {
    if ((sleepInfo.respiratoryRateSleepInfo != null)) {
      // A present respiratory-rate object whose average is exactly 0.0 hides the widget.
      if (sleepInfo.respiratoryRateSleepInfo?.avgSleepingRespiratoryRate != 0.0) {
        conditionalWidgets.add(ConditionalWidget.SleepingRespiratoryRate)
      }
    }
  } else {
    conditionalWidgets.add(ConditionalWidget.SleepingRespiratoryRate)
  }
  if (sleepInfo == null || (sleepInfo.sleepEfficiency != null)) {
    conditionalWidgets.add(ConditionalWidget.SleepEfficiency)
  }
  // Snore depends only on the recording session, not on sleepInfo, so it can appear next to a null
  // record.
  if (audioRecordingSession != null) {
    conditionalWidgets.add(ConditionalWidget.SnoreWidget)
  }
  // Restedness and Fatigueness close the list in every case. Together with Disruption this gives
  // at least three widgets, so the grid always has at least two rows.
  conditionalWidgets.add(ConditionalWidget.Restedness)
  conditionalWidgets.add(ConditionalWidget.Fatigueness)

  //rows of two widgets; a lone last widget is spaced evenly
  val clusteredVersion = conditionalWidgets.windowed(2, 2, true)
  // windowed(2, 2, true) splits the list into pairs and keeps a short last chunk. For example, 7
  // widgets give rows of 2, 2, 2 and 1. The lone last widget is spaced with SpaceEvenly, so it
  // sits centred rather than at the left edge as SpaceBetween would place it.
  for (cluster in clusteredVersion) {
    Row(
      modifier = Modifier
        .padding(horizontal = 25.dp)
        .fillMaxWidth(),
      horizontalArrangement = if (cluster.size == 2) Arrangement.SpaceBetween else Arrangement.SpaceEvenly,
      verticalAlignment = Alignment.Top
    ) {
      handleWidgetComposition(
        cluster[0],
        sleepInfo,
        audioRecordingSession,
        sleepWatchSettingsState,
        listeners,
        setShowSleepInfoNullDialog,
        setShowSleepInfoTooOldDialog,
        isSleepInfoTooOld,
        isPremiumUser,
        transactionHelper
      )
      // Only a full pair draws a second widget; reading cluster[1] on a one-item chunk would
      // throw.
      if (cluster.size == 2) {
        handleWidgetComposition(
          cluster[1],
          sleepInfo,
          audioRecordingSession,
          sleepWatchSettingsState,
          listeners,
          setShowSleepInfoNullDialog,
          setShowSleepInfoTooOldDialog,
          isSleepInfoTooOld,
          isPremiumUser,
          transactionHelper
        )
      }
    }
    Spacer(Modifier.height(25.dp))
  }

}

/**
 * Renders the full Today page for currentDate's record and owns both dialog flags. disableViewing
 * is true when sleepInfo or its doNotTrack is null, or doNotTrack is true. In that case the goal,
 * three-day, grid and lifestyle widgets receive null in place of the record. The edit, delete and
 * tagging callbacks act only when isSleepInfoTooOld is true; otherwise they raise a dialog.
 */
@Composable
fun TodayPopulatedContent(
  todayListeners: TodayListeners,
  currentDate: LocalDateTime,
  sleepInfo: SleepInfoDbEntry?,
  audioRecordingSession: AudioRecordingSessionDbEntry?,
  mostRecentDay: Boolean,
  previousDay: SleepInfoDbEntry?,
  last3DaysSleepInfo: List<SleepInfoDbEntry>,
  sleepWatchSettings: MutableState<SettingsStateData?>,
  isPremium: Boolean,
  tagGroupFlow: StateFlow<TagInfo>,
  setShowDeletionDialog: (Boolean) -> Unit,
  fourOfLastSevenDays: Boolean,
  transactionHelper: TransactionHelper,
  lastSyncDateFlow: MutableStateFlow<LocalDateTime?>
) {
  // The two minusDays(1) shifts cancel, so this counts whole 24-hour periods from currentDate to
  // now. For example, currentDate three days back at the same clock time gives 3, while yesterday
  // 23:00 against now 08:00 gives 0 because only nine hours have passed. A currentDate in the
  // future gives a negative count.
  val daysSinceToday = ChronoUnit.DAYS.between(
    currentDate.minusDays(1),
    LocalDateTime.now().minusDays(1)
  )
  Log.d(
    "DaysSinceToday",
    daysSinceToday.toString()
  )
  // The elvis default makes a missing record behave like an untracked one.
  val disableViewing = sleepInfo?.doNotTrack ?: true
  Log.d("DaysSinceToday", "isSleepInfoNull ${sleepInfo == null}")
  // True when currentDate is at most six days behind now, negative counts included. This true
  // value is what permits editing, deletion and tagging below, and the conditional grid receives
  // its negation.
  val isSleepInfoTooOld =
    daysSinceToday <= 6
  Log.d("DaysSinceToday", "withinLimit $isSleepInfoTooOld")

  // Following tagGroupFlow lets the lifestyle row recompose when the tag set changes.
  val activeTags = tagGroupFlow.collectAsState()
  // Remembered so that dialog visibility survives recomposition. The callbacks below set these
  // flags, and each dialog's onDismiss clears its own.
  var showSleepInfoIsNullDialog by remember {mutableStateOf(false)}
  var showSleepInfoIsTooOldDialog by remember {mutableStateOf(false)}
  Box(
    Modifier
      .fillMaxSize(),
    contentAlignment = Alignment.TopStart
  ) {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = 16.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {

      Spacer(Modifier.height(25.dp))
      // Edit and delete act only inside the window; outside it both raise the outside-window
      // dialog. Editing passes the possibly null record through unchanged, and deletion goes
      // through the caller's setShowDeletionDialog rather than a local flag.
      EditReport(Modifier
        .align(Alignment.CenterHorizontally)
        .padding(horizontal = 25.dp),
        sleepInfo,
        {
          if (isSleepInfoTooOld) {
            todayListeners.onShowSleepEditsSheet(currentDate, sleepInfo)
          } else {
            showSleepInfoIsTooOldDialog = true
          }
        }, {
          if (isSleepInfoTooOld) {
            setShowDeletionDialog(true)
          } else {
            showSleepInfoIsTooOldDialog = true
          }
      },
        lastSyncDateFlow = lastSyncDateFlow
      )
      Spacer(Modifier.height(25.dp))
      Row(
        modifier = Modifier
          .padding(horizontal = 25.dp)
          .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
      ) {
        // Passing null when viewing is disabled makes these widgets draw without the record's
        // data.
        TotalSleepTimeGoal(modifier =  Modifier, if (disableViewing) null else sleepInfo, todayListeners.onShowWidgetSheet)
        ThreeDaySleepTarget(
          modifier = Modifier,
          if (disableViewing) null else sleepInfo,
          todayListeners.onShowWidgetSheet,
          last3DaysSleepInfo,
          TodayThreeDayPercentage
        )
      }

      // The snore pattern shows only when the session has the same forDate as the record. With a
      // null record, sleepInfo?.forDate is null, so it shows only for a session whose forDate is
      // also null.
      if (audioRecordingSession != null && audioRecordingSession.forDate == sleepInfo?.forDate) {
        Spacer(Modifier.height(25.dp))
        Row(
          modifier = Modifier
            .padding(horizontal = 25.dp),
          horizontalArrangement = Arrangement.Center,

          verticalAlignment = Alignment.Top
        ) {
          SnorePatternWidget(
            audioRecordingSession = audioRecordingSession,
            isPremium = isPremium
          ) {
            todayListeners.onShowWidgetSheet(SleepWidgetType.SnoreGraph, sleepInfo)
          }
        }
      }

      //sleep activity graph and gauges
      val sleepActivityPhaseSessions = sleepInfo?.parseSleepActivityPhaseSessions()

      // parseSleepActivityPhaseSessions is skipped for a null record. The logs run whenever a list
      // comes back, but the graph needs a non-empty one.
      if (sleepActivityPhaseSessions != null) {
        Log.d("Sleep Activity Session", sleepActivityPhaseSessions.toString())
        Log.d("Sleep Activity Session", sleepInfo?.sleepActivity.toString())

        if (sleepActivityPhaseSessions.isNotEmpty()) {
          Spacer(modifier = Modifier.height(25.dp))
          Row(
            modifier = Modifier.padding(horizontal = 25.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
          ) {
            SleepPatternGraph(
              sleepSessions = sleepActivityPhaseSessions,
              sleepGraphType = SleepGraphType.SleepActivity
            )
          }
        }
      }

      // Shown for a null record, as empty gauges, or when restfulSleepAmount exists. The weights
      // 0.2 + 0.3 + 0.3 + 0.2 add up to 1, which centres two equal gauges in 60% of the row.
      if ((sleepInfo == null) || (sleepInfo.restfulSleepAmount != null)) {
        Spacer(Modifier.height(25.dp))
        Row(
          modifier = Modifier
            .padding(horizontal = 25.dp)
            .fillMaxWidth(),
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.Top
        ) {
          Spacer(Modifier.weight(0.2f))
          RestfulSleepGaugeWidget(Modifier.weight(0.3f), sleepInfo)
          RestlessSleepGaugeWidget(Modifier.weight(0.3f), sleepInfo)
          Spacer(Modifier.weight(0.2f))
        }
      }

      //sleep states graph and gauges
      val sleepAnalysisStage = sleepInfo?.sleepAnalysisStageSessions?.firstOrNull()

      // Only the first stage session is graphed. Its start and end are checked non-null in this
      // condition before being wrapped in a single SleepSession, whose phases come from
      // parseToSleepPhases.
      if (sleepAnalysisStage?.startTime != null && sleepAnalysisStage.endTime != null) {
        Spacer(modifier = Modifier.height(25.dp))
        Row(
          modifier = Modifier.padding(horizontal = 25.dp),
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.Top
        ) {
          SleepPatternGraph(
            sleepSessions = listOf(
              SleepSession(
                start = sleepAnalysisStage.startTime!!,
                end = sleepAnalysisStage.endTime!!,
                sleepData = sleepAnalysisStage.parseToSleepPhases()
              )
            ),
            sleepGraphType = SleepGraphType.SleepState
          )
        }
      }

      // isNullOrEmpty() == false holds only for a present, non-empty stage list. A null anywhere
      // in the safe-call chain yields null, which is not false, so the gauges stay hidden. The
      // weights 0.05 + 3 × 0.3 + 0.05 add up to 1.
      if ((sleepInfo == null) || sleepInfo.sleepStagesTotal?.allSessions?.sleepStagesStageData?.isNullOrEmpty() == false) {
        Spacer(Modifier.height(25.dp))
        Row(
          modifier = Modifier
            .padding(horizontal = 25.dp)
            .fillMaxWidth(),
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.Top
        ) {
          Spacer(Modifier.weight(0.05f))
          DeepSleepGaugeWidget(Modifier.weight(0.3f), sleepInfo)
          RemSleepGaugeWidget(Modifier.weight(0.3f), sleepInfo)
          LightSleepGaugeWidget(Modifier.weight(0.3f), sleepInfo)
          Spacer(Modifier.weight(0.05f))
        }
      }

      Spacer(Modifier.height(25.dp))
      Row(
        modifier = Modifier
          .padding(horizontal = 25.dp)
          .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
      ) {
        // The pattern h:mm prints an hour from 1 to 12 with no am/pm marker, so 22:05 renders as
        // 10:05.
        val timeFormatter14Hr = DateTimeFormatter.ofPattern("h:mm")

        // Both labels start as placeholders. midpointDate stays "--" unless both the start time
        // and the fall-asleep duration exist, while timeFellAsleep is always reassigned below.
        var midpointDate = "--"
        var timeFellAsleep = ""
        // midpointDate ends up as primarySleepStartTime, moved to the record's zone, minus
        // howLongToFallAsleep seconds. For example, a local start of 23:40 with 1200 seconds gives
        // 23:20, shown as 11:20. LocalTime arithmetic wraps past midnight without changing any
        // date.
        if (sleepInfo?.primarySleepStartTime != null && sleepInfo.howLongToFallAsleep != null) {
          // A null or empty timezoneOfRecordId falls back to the device zone. A non-empty id goes
          // through ZoneId.of, which throws on an id it cannot parse.
          val localZone =
            if (sleepInfo?.timezoneOfRecordId.isNullOrEmpty()) ZoneId.systemDefault() else ZoneId.of(
              sleepInfo!!.timezoneOfRecordId
            )!!
          // The value from toLocalDateTime is read as UTC wall time and then shifted to localZone.
          // For example, 06:30 UTC becomes 02:30 in America/New_York during daylight time.
          val startTime =
            sleepInfo.primarySleepStartTime!!.toLocalDateTime().atZone(ZoneOffset.UTC)
              .withZoneSameInstant(localZone)
          val timeFellAsleepObject = startTime.toLocalTime()
          // LocalTime is immutable, so minusSeconds returns a new value, and let stores its
          // formatted form.
          timeFellAsleepObject.minusSeconds(sleepInfo.howLongToFallAsleep!!.toLong())
            .let {
              midpointDate = it.format(timeFormatter14Hr)
            }

        }
        // Formats howLongToFallAsleep as seconds. 4500 gives 75 minutes and 1 hour, printed as "1h
        // 15m"; 900 gives "15 min". toInt and integer division drop fractions, so 59 seconds
        // prints "0 min".
        val totalSleepTime: String =
          if (sleepInfo?.howLongToFallAsleep != null) {
            val difference = sleepInfo.howLongToFallAsleep!!.toInt()

            val minutes = difference / 60
            val hours = minutes / 60
            
            if (hours > 0) {
              "${hours}h ${minutes % 60}m"
            }
            else{
              "${minutes} min"
            }
          } else {
            "--"
          }

        //calculate correct Time to Wake Up
        if (sleepInfo?.primarySleepEndTime != null) {
          // The wake time goes through the same zone fallback and UTC-to-local shift as the start
          // time above, and this label holds it.
          val endTime = sleepInfo.primarySleepEndTime!!
          val localZone =
            if (sleepInfo.timezoneOfRecordId.isNullOrEmpty()) ZoneId.systemDefault() else ZoneId.of(
              sleepInfo.timezoneOfRecordId
            )!!
          val endTimeObject = endTime.toLocalDateTime().atZone(ZoneOffset.UTC)
            .withZoneSameInstant(localZone).toLocalTime()
          timeFellAsleep = endTimeObject.format(timeFormatter14Hr)
        } else {
          timeFellAsleep = "--"
        }
        // Arguments are the start label, the duration label and the wake label, in that order.
        MiniWidgetContainer(midpointDate, totalSleepTime, timeFellAsleep)
        //end Time to Wake Up
      }
      Spacer(Modifier.height(25.dp))
      // The wrapper receives null when viewing is disabled, so it lists every widget in its empty
      // state. It also receives !isSleepInfoTooOld, so inside the wrapper that flag is true only
      // beyond six days.
      ClusteredConditionalWidgetWrapper(sleepInfo = if (disableViewing) null else sleepInfo,
        audioRecordingSession,
        sleepWatchSettings,
        todayListeners,
        isPremium,
        transactionHelper,
        setShowSleepInfoNullDialog = {showSleepInfoIsNullDialog = true},
        setShowSleepInfoTooOldDialog = {showSleepInfoIsTooOldDialog = true},
        !isSleepInfoTooOld,
        fourOfLastSevenDays)
      // The score card appears only when today's score exists. That also means sleepInfo is
      // non-null inside this branch, so blank is false. previousDay is passed only for the most
      // recent day, and a non-premium tap opens the upsell sheet.
      val todaySleepScore = sleepInfo?.sleepWatchScore?.today
      if (todaySleepScore != null) {
        //sleep score
        Row(
          modifier = Modifier.padding(horizontal = 25.dp),
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.Top
        ) {
          SleepScoreCard(
            isPremium = isPremium,
            sleepInfo = sleepInfo,
            previousDay = if (mostRecentDay) previousDay else null,
            mostRecentDay = mostRecentDay,
            blank = sleepInfo == null,
            showBorder = true,
            showScoreLabels = false
          ) {
            if (isPremium) {
              todayListeners.onShowWidgetSheet(SleepWidgetType.SleepScore, sleepInfo)
            } else {
              todayListeners.onShowUpsellSheet()
            }
          }
        }
        //end sleep score

      }

      Spacer(Modifier.height(25.dp))
      //lifestyle tagging
      Row(
        modifier = Modifier
          .padding(horizontal = 25.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
      ) {
        // Existing tag instances are read from sleepInfo even when viewing is disabled, while the
        // sleepInfo argument itself is nulled in that case. The unanswer callback's own sleepInfo
        // parameter shadows the outer one, and the callback does nothing when it is null.
        LifestyleWidget(activeTags.value.relevantTags,
          sleepInfo?.tagInstanceList?.toList() ?: listOf(),
          modifier = Modifier
            .fillMaxWidth()
            .background(widgetBackgroundFill),
          sleepInfo = if (disableViewing) null else sleepInfo,
          onTryEditInError = {
            if (isSleepInfoTooOld) {
              // Inside the window, only a null record raises a dialog here; a present record leads
              // to no action.
              if (sleepInfo == null) {
                showSleepInfoIsNullDialog = true
              }
            } else {
              showSleepInfoIsTooOldDialog = true
            }
                            },
          onUnanswerLifestyleTag = { tag, sleepInfo -> if (sleepInfo != null) {todayListeners.onUnanswerLifestyleTag(tag, sleepInfo)}},
          { tag, sleepInfo -> todayListeners.onAnswerLifestyleTag(tag, activeTags.value, sleepInfo) }) {
          // Opening tagging needs the window, a non-null record and doNotTrack exactly false. A
          // record with doNotTrack true or null inside the window gets the null-record dialog
          // instead.
          if (isSleepInfoTooOld) {
            if (sleepInfo != null && sleepInfo.doNotTrack == false) {
              todayListeners.onShowLifestyleTagging(
                activeTags.value,
                currentDate,
                sleepInfo,
                null
              )
            } else {
              showSleepInfoIsNullDialog = true
            }
          } else {
            showSleepInfoIsTooOldDialog = true
          }
        }
      }
      Spacer(Modifier.height(25.dp))
      //end lifestyle tagging
      Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // Footer: the disclaimer, 280dp wide in gray 14sp centred text, between two star images
        // aligned to its vertical centre.
        Row(
          Modifier.align(Alignment.Center),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top
        ) {
          Image(
            painter = painterResource(R.drawable.img_footer_stars_left),
            contentDescription = "",
            alignment = Alignment.Center,
            modifier = Modifier.align(Alignment.CenterVertically)
          )

          Text(
            text = stringResource(R.string.disclaimer),
            modifier = Modifier
              .width(280.dp)
              .align(Alignment.CenterVertically),
            color = Color.Gray,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
          )

          Image(
            painter = painterResource(R.drawable.img_footer_stars_right),
            contentDescription = "",
            alignment = Alignment.Center,
            modifier = Modifier.align(Alignment.CenterVertically)
          )
        }
      }
      Spacer(Modifier.height(100.dp))
    }
  }
  // The dialogs are composed after the Box, outside the column. Each one shows while its
  // remembered flag is true and clears that flag on dismiss.
  SleepInfoOutsideSevenDayWindowDialog(show = showSleepInfoIsTooOldDialog, onDismiss = { showSleepInfoIsTooOldDialog = false })
  SleepInfoIsNullDialog(show = showSleepInfoIsNullDialog, { showSleepInfoIsNullDialog = false })
}

/**
 * Previews the page with an empty SleepInfoDbEntry, no audio session, null settings, premium on
 * and the four-of-seven flag off. The shared preview listener objects are given in TodayListeners'
 * parameter order.
 */
@Composable
@Preview("4. fresh sleep day with disabled config")
fun TodayPopulatedContentPreview() {
    val sleepWatchSettings = mutableStateOf<SettingsStateData?>(null)
    val listeners = TodayListeners(
        PreviewTagTimeListener, PreviewTagInstanceTimeListener, PreviewTagSelectorListener, PreviewTagInstanceListener, PreviewTimeListener, PreviewWidgetTypeListener,
        PreviewConfirmAction, PreviewSleepEntryClickListener, PreviewSleepEntryLongClickListener, PreviewCloseAction, PreviewTextListener, PreviewSleepEntryEditListener,
        PreviewToggleListener, PreviewPagerListener, PreviewZeroDpProvider, PreviewResetAction, PreviewDismissAction, PreviewAmplitudeEventListener
    )
    val sleepInfo = SleepInfoDbEntry()
    val tagGroup = MutableStateFlow(TagInfo())
    val date = LocalDateTime.now();

    TodayPopulatedContent(listeners,
        date,
        sleepInfo, null, mostRecentDay = false, null, listOf(), sleepWatchSettings, true, tagGroup, PreviewBooleanListener, false, TransactionHelper(), lastSyncDateFlow = MutableStateFlow(LocalDateTime.now().minusHours(8))
    )
}

@Composable
private fun TodayPopulatedContentPreview_s21() {
    val sleepWatchSettings = mutableStateOf<SettingsStateData?>(null)
  // All eighteen TodayListeners arguments are inline lambdas that ignore their inputs, except the
  // dp provider, which returns 0.dp.
  val listeners = TodayListeners(
    { _, _, _, _ -> }, { _, _, _, _ -> }, { _, _, _ -> }, { _, _ -> }, { _, _ -> }, { _, _ -> },
    {}, {}, {}, {}, {}, {},
    {}, {}, { 0.dp }, {}, {}, { _, _ -> }
  )

  TodayPopulatedContent(todayListeners = listeners,
      currentDate = LocalDateTime.now(),
      sleepInfo = SleepInfoDbEntry(), null, mostRecentDay = false, null, listOf(), sleepWatchSettings, true,
      MutableStateFlow(TagInfo()), TodayPopulatedContentPreviewS21Listener, false, TransactionHelper(), lastSyncDateFlow = MutableStateFlow(LocalDateTime.now().minusHours(8))
    )
}

@Composable
@Preview("6. built sleep day")
private fun TodayPopulatedContentPreview_Built() {
  // remember keeps this settings state across recompositions, with restedness switched on.
  val sleepWatchSettings = remember {
    mutableStateOf<SettingsStateData?>(SettingsStateData().apply { this.restedness = true })
  }
  val listeners = TodayListeners(
    TodayPopulatedContentPreviewBuiltTodayListeners1, TodayPopulatedContentPreviewBuiltTodayListeners2, TodayPopulatedContentPreviewBuiltTodayListeners3, TodayPopulatedContentPreviewBuiltTodayListeners4, TodayPopulatedContentPreviewBuiltTodayListeners5, TodayPopulatedContentPreviewBuiltTodayListeners6,
    TodayPopulatedContentPreviewBuiltTodayListeners7, TodayPopulatedContentPreviewBuiltTodayListeners8, TodayPopulatedContentPreviewBuiltTodayListeners9, TodayPopulatedContentPreviewBuiltTodayListeners10, TodayPopulatedContentPreviewBuiltTodayListeners11, TodayPopulatedContentPreviewBuiltTodayListeners12,
    TodayPopulatedContentPreviewBuiltTodayListeners13, TodayPopulatedContentPreviewBuiltTodayListeners14, TodayPopulatedContentPreviewBuiltTodayListeners15, TodayPopulatedContentPreviewBuiltTodayListeners16, TodayPopulatedContentPreviewBuiltTodayListeners17, TodayPopulatedContentPreviewBuiltTodayListeners18
  )
  val tagGroup = MutableStateFlow(TagInfo())
  val date = LocalDateTime.now()

  // The record fills every field the conditional sections check: dip ratio, sleeping heart rate,
  // blood oxygen, a non-zero respiratory rate and HRV, efficiency, restful amount and a non-zero
  // rhythm. fourOfLastSevenDays is passed as true, so the gated widgets, rhythm included, can
  // appear whenever viewing is enabled.
  TodayPopulatedContent(
    listeners,
    date,
    sleepInfo = SleepInfoDbEntry().apply {
      this.sleepGoalAmount = 28800.toDouble()
      this.totalSleepTime = 32100.toDouble()
      this.sleepStartTime = 1.7242959E12
      this.sleepEndTime = 1.724328E12
      this.sleepEfficiency = 0.9907407407407407
      this.primarySleepActivePercent = 0.15
      this.sleepingHeartRate = 85.0
      this.dippingRatio = 0.32
      this.restednessQuestionResponse = RestednessQuestionResponseDbEntry().apply {
      this.forDate = "N/A"
      this.responded = true
      this.enrolled = true
      this.responseId = RestednessResponseValues.NOT_AT_ALL_RESTED.text
    }
      this.bloodOxygenSleepInfo = BloodOxygenSleepInfoDbEntry().apply {
        this.avgSleepingBloodOx = 0.95
      }
      this.restfulSleepPercentage = .5
      this.restfulSleepAmount = 10.0
      this.respiratoryRateSleepInfo = RespiratoryRateSleepInfoDbEntry().apply {
        this.avgSleepingRespiratoryRate = 22.5
      }
      this.sleepRhythm = 0.95

      this.misc = MiscDbEntry().apply { this.avgSleepingHRV60secSDNN = 89.0 }
      this.forDate = "2024-07-24"
      this.currentForLocalSleepDateContextWindowTimes = CurrentForLocalSleepDateContextWindowTimesDbEntry().apply {
        this.midWaking = realmListOf("2024-07-25T21:59:50+00:00", "2024-07-25T22:30:00+00:00")
      }
      this.fatiguenessQuestionResponse = FatiguenessQuestionResponseDbEntry().apply {
        this.responseId = FatiguenessResponseValues.SOMEWHAT_FATIGUED.text
      }
    }, AudioRecordingSessionDbEntry().apply {
      this.id = "1"
      // This forDate matches the record's, so the snore pattern row shows. Being non-null, the
      // session also adds SnoreWidget to the grid.
      this.forDate = "2024-07-24"
    }, mostRecentDay = false, null, listOf(), sleepWatchSettings, true, tagGroup, TodayPopulatedContentPreviewBuilt3, true, TransactionHelper(), lastSyncDateFlow = MutableStateFlow(LocalDateTime.now().minusHours(8))
  )
}
