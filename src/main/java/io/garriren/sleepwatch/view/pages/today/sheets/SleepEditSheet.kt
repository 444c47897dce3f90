/*
 * Compose sheet that walks the user through editing one night's sleep as a sequence of pager
 * pages, one per SleepEditPages entry. SleepEditSheet owns all answer state as remembered Compose
 * state and seeds it from the stored entry with the populate helpers inside a LaunchedEffect. It
 * hands the same state objects to the pages built by SleepEditSheetPage, so those pages and the
 * sheet read and write shared values. ManualEntryNavControls moves the pager and decides, from the
 * wake-up count and the restedness setting, which pages to skip. Free functions format the header
 * date range, build five-minute time labels and shift UTC wall times into another zone.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.network.RHR.SleepBlockRHR
import io.garriren.sleepwatch.network.RHR.SleepEditRHR
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.ui.theme.manualEntryBlue
import io.garriren.sleepwatch.ui.theme.sleepBlack
import io.garriren.sleepwatch.util.DateFrontEndFormat
import io.garriren.sleepwatch.view.components.GenericYesNoDialog
import io.garriren.sleepwatch.view.components.bounceClick
import io.realm.kotlin.types.RealmInstant
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the edit state for a single entry and lays out a header, the question pager, an optional
 * cancel dialog and the navigation row; onCompleteEdit is only forwarded to the pages.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SleepEditSheet(
    currentDate: LocalDateTime,
    entry: SleepInfoDbEntry?,
    data: SettingsStateData?,
    onClose: () -> Unit,
    onCompleteEdit: (SleepEditRHR, Double, RestednessResponseValues) -> Unit,
    initialPageOffsetOverride: Int = 0
) {
    // The page count comes from the enum, so adding or removing a SleepEditPages entry changes the
    // pager size; initialPageOffsetOverride must be a valid index into it.
    val pagerState = rememberPagerState(
        initialPage = initialPageOffsetOverride,
        pageCount = { SleepEditPages.entries.size }
    )
    val scope = rememberCoroutineScope()

    val textWidth = 260.dp;
    val textSize = 22.sp;
    val buttonHeight = 68.dp;

    val wakeupCount = remember {
        mutableIntStateOf(0)
    }
    // Keyed by awakening number starting at 1, valued in minutes; populateSleepBlocks fills key
    // i+1 from the gap after block i, and a null value marks a slot as cleared.
    val wakeTimeDurations = remember {
        mutableStateMapOf<Int, Int?>()
    }

    // Defaults span the day before currentDate through currentDate, matching the range shown in
    // the header.
    val sleepTime = remember {
        mutableStateOf(currentDate.minusDays(1))
    }
    val wakeTime = remember {
        mutableStateOf(currentDate)
    }

    val blocks = remember {
        mutableStateOf<List<SleepBlockRHR>>(listOf())
    }

    val sleepStartTimeOffset = remember {
        mutableIntStateOf(36)
    }
    val sleepEndTimeOffset = remember {
        mutableIntStateOf(143)
    }
    // Kept one past sleepEndTimeOffset by the effect below, so with the initial 143 it becomes
    // 144.
    val wakeUt = remember {
        mutableIntStateOf(144)
    }

    // Stays -1 until settings arrive; with no settings it is never replaced.
    val sleepGoal = remember {
        mutableIntStateOf(-1)
    }

    val showRestednessPage = remember {
        mutableStateOf(true)
    }
    
    // Runs on every recomposition rather than once, so whenever data is non-null these two values
    // are rewritten from it.
    data?.let {
        sleepGoal.intValue = it.sleepGoalSeconds
        showRestednessPage.value = it.restedness
    }

    // Whole-second difference, second minus first; it is negative when second is earlier.
    val secondsBetween = { first: RealmInstant, second: RealmInstant ->
        second.epochSeconds - first.epochSeconds
    }
    val showCancelEditConfirmationDialog = remember {
        mutableStateOf(false)
    }
    // -1 means no answer yet and hides the forward arrow on the fall-asleep page.
    val timeToAsleepInt = remember {
        mutableIntStateOf(-1)
    }

    // -1 means unanswered; 0, 1 and 2 are the answer indexes written by populateRestedness.
    val restedness = remember {
        mutableIntStateOf(-1)
    }
    val displayRightArrow = remember {
        mutableStateOf(true)
    }

    // Keyed on entry, so switching to another entry re-seeds all three answers, overwriting edits
    // made so far.
    LaunchedEffect(entry) {
        populateTimeToFallAsleep(timeToAsleepInt, entry)
        populateSleepBlocks(wakeupCount, secondsBetween, wakeTimeDurations, entry)
        populateRestedness(restedness, entry)
    }
    LaunchedEffect(sleepEndTimeOffset.intValue) {
        wakeUt.intValue = sleepEndTimeOffset.intValue + 1
    }
    // A newly added awakening gets a default duration; the entry past the current count is cleared
    LaunchedEffect(wakeupCount.intValue) {
        // Example: when the count rises from 2 to 3 and key 3 is empty, key 3 becomes 5; when it
        // falls from 3 to 2, key 3 is set to null.
        if (wakeupCount.intValue != 0 && wakeTimeDurations[wakeupCount.intValue] == null) {
            wakeTimeDurations[wakeupCount.intValue] = 5
        }
        if (wakeTimeDurations[wakeupCount.intValue + 1] != null) {
            wakeTimeDurations[wakeupCount.intValue + 1] = null
        }
    }
    // Recomputed on page changes and on each answer change, so picking an answer reveals the arrow
    // immediately and resetting to -1 hides it again.
    LaunchedEffect(pagerState.currentPage, timeToAsleepInt.intValue, restedness.intValue) {
        displayRightArrow.value =
            if (pagerState.currentPage == SleepEditPages.HowLongDidItTakeYouFallAsleep.ordinal) {
                timeToAsleepInt.intValue != -1
            } else if (pagerState.currentPage == SleepEditPages.HowWellRestedDidYouFeel.ordinal) {
                restedness.intValue != -1
            } else {
                true;
            }
    }


    Surface(modifier = Modifier
        .background(sleepBlack)
        .fillMaxSize(1f)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(16.dp)
            ) {
                // The final page shows no header at all, so closing and skipping are impossible
                // there.
                if (pagerState.currentPage != SleepEditPages.YoureAllSet.ordinal) {
                    Icon(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .clickable(onClick = { showCancelEditConfirmationDialog.value = true }),
                        painter = painterResource(id = R.drawable.baseline_close_24),
                        contentDescription = "Close",
                        tint = Color.White
                    )
                    Text(
                        modifier= Modifier.align(Alignment.Center),
                        text= getSleepDateRange(currentDate.year, currentDate.monthValue, currentDate.dayOfMonth),
                        color= Color.Gray,
                        fontSize=16.sp
                    )
                    // Skip only appears on the restedness page.
                    if (pagerState.currentPage == SleepEditPages.HowWellRestedDidYouFeel.ordinal) {
                        Text(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .clickable(onClick = {
                                    scope.launch {
                                        // Clears any earlier choice before advancing, so a skipped
                                        // question is recorded as unanswered.
                                        restedness.intValue = -1;
                                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                                    }
                                }), text = "Skip", color = Color.Gray, fontSize = 16.sp
                        )
                    }
                }
            }
            // Each page receives the same state holders created above, so a value changed on one
            // page is visible to the sheet, the navigation row and the other pages.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f),
                pageContent = SleepEditSheetPage(
                    entry,
                    textSize,
                    textWidth,
                    currentDate,
                    sleepStartTimeOffset,
                    sleepTime,
                    sleepEndTimeOffset,
                    wakeTime,
                    buttonHeight,
                    timeToAsleepInt,
                    wakeupCount,
                    wakeTimeDurations,
                    restedness,
                    blocks,
                    onCompleteEdit,
                    showRestednessPage,
                )
            )

            if (showCancelEditConfirmationDialog.value) {
                // Confirming closes through onClose without calling onCompleteEdit, so nothing
                // collected here is handed back.
                GenericYesNoDialog(
                    title = "Cancel Adding Sleep?",
                    message = "Are you sure you want to cancel your sleep entry? Any sleep data that has already been added will be lost, but you can add them again later.",
                    onNoAction = { showCancelEditConfirmationDialog.value = false },
                    onYesAction = onClose
                )
            }

            // No navigation controls on the final page
            if (pagerState.currentPage != SleepEditPages.YoureAllSet.ordinal) {
                ManualEntryNavControls(
                    wakeupCount,
                    pagerState,
                    scope,
                    showRestednessPage.value,
                    displayRightArrow.value
                )
            }

            // Bottom gap between 25 and 150 dp, letting the layout absorb spare height below the
            // controls.
            Spacer(modifier = Modifier.heightIn(min = 25.dp, max = 150.dp))
        }
    }
}

/**
 * The skip rules are lambdas evaluated at click time, so they read the pager page and wake-up
 * count current at that moment rather than at composition.
 */
@Composable
fun ManualEntryNavControls(
    awakeCount: MutableState<Int>,
    pagerState: PagerState,
    scope: CoroutineScope,
    restednessEnabled: Boolean,
    displayRightArrow: Boolean,
) {
    // Moving forward from the wake-up count page with zero awakenings should bypass the wake-time
    // page.
    val skipWakeTimePageForward = remember(pagerState, awakeCount) {
        {
            pagerState.currentPage == SleepEditPages.HowManyTimesDidYouWakeUp.ordinal && (awakeCount.value) == 0
        }
    }

    // Moving backward from the restedness page with zero awakenings should also bypass the
    // wake-time page.
    val skipWakeTimePageBackward = remember(pagerState, awakeCount) {
        {
            pagerState.currentPage == SleepEditPages.HowWellRestedDidYouFeel.ordinal && (awakeCount.value) == 0
        }
    }

    // Restedness is skippable only when the setting is off and the pager is on that page.
    val skipRestednessPage = remember(pagerState, restednessEnabled) {
        {
            pagerState.currentPage == SleepEditPages.HowWellRestedDidYouFeel.ordinal && !restednessEnabled
        }
    }

    // When there are no awakenings and restedness is off, both pages are to be passed over in one
    // move.
    val skipWakeTimeAndRestedness =
        remember(skipWakeTimePageForward, restednessEnabled) {
            { skipWakeTimePageForward() && !restednessEnabled }
        }

    // Paging runs in the caller's coroutine scope because the scroll functions suspend while
    // animating.
    val clickBackward: () -> Unit = {
        scope.launch {
            scrollBackward(skipWakeTimePageBackward, pagerState)
        }
    }

    val clickForward: () -> Unit = {
        scope.launch {
            scrollForward(
                skipWakeTimePageForward,
                skipWakeTimeAndRestedness,
                pagerState,
                skipRestednessPage
            )
        }
    }
    Row(
        modifier = Modifier
            .padding(start = 40.dp, top = 16.dp, end = 40.dp)
    ) {
        // On the first page the back arrow is fully transparent and its click is ignored, yet it
        // still occupies its 56 dp slot.
        Image(
            modifier = Modifier
                .height(56.dp)
                .width(56.dp)
                .bounceClick()
                .alpha(if (pagerState.currentPage == SleepEditPages.WhenDidYouFallAsleep.ordinal) {
                    0f;
                } else {
                    1f;
                })
                .clickable {
                    if (pagerState.currentPage != SleepEditPages.WhenDidYouFallAsleep.ordinal) {
                        clickBackward()
                    }
                },
            imageVector = ImageVector.vectorResource(id = R.drawable.baseline_single_arrow_left),
            contentDescription = "Previous",
            colorFilter = ColorFilter.tint(manualEntryBlue),
        )
        Spacer(modifier = Modifier.width(18.dp))

        // Progress divides by 7 pages with restedness and by 6 without; for example, page index 2
        // with restedness on gives 3/7, about 0.43.
        LinearProgressIndicator(
            { (pagerState.currentPage + 1) / if (restednessEnabled) { 7f } else { 6f }; },
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
                .height(10.dp)
                .clip(
                    RoundedCornerShape(8.dp)
                ),
            color = manualEntryBlue,
            trackColor = manualEntryBlue.copy(alpha = 0.1f),
        )

        Spacer(modifier = Modifier.width(18.dp))

        // An empty box of the same size replaces the hidden arrow so the progress bar keeps its
        // width.
        if (displayRightArrow) {
            Image(
                modifier = Modifier
                    .height(56.dp)
                    .width(56.dp)
                    .bounceClick()
                    .clickable {
                        if (pagerState.currentPage != SleepEditPages.YoureAllSet.ordinal) {
                            clickForward()
                        }
                    },
                imageVector = ImageVector.vectorResource(id = R.drawable.baseline_single_arrow_right),
                contentDescription = "Next",
                colorFilter = ColorFilter.tint(manualEntryBlue),
            )
        }
        else {
            androidx.compose.foundation.layout.Box(
                modifier = Modifier
                    .height(56.dp)
                    .width(56.dp)
            )
        }
    }
}

/**
 * Formats the day before the given date and the date itself with the pattern's abbreviated weekday
 * and month; LocalDate arithmetic handles month and year rollover, and an invalid day throws
 * DateTimeException.
 */
fun getSleepDateRange(year: Int, monthYear: Int, dayOfMonth: Int): String {
    val date = LocalDate.of(year, monthYear, dayOfMonth);
    val startDate = date.minus(1, ChronoUnit.DAYS)
    val formatter = DateTimeFormatter.ofPattern("E, MMM d");
    return(startDate.format(formatter) + " to " + date.format(formatter));
}

/**
 * Builds one label per full five-minute step from start, end excluded: eight hours gives 480 / 5 =
 * 96 labels, and a 12-minute span gives 2 because the remainder is dropped. If end is before start
 * the count is negative and ArrayList throws IllegalArgumentException.
 */
fun generateTimeStringList(
    start: LocalDateTime,
    end: LocalDateTime,
    cachedDateTime: LocalDateTime?,
    alterIndex: (i: Int) -> Unit,
): List<String> {
    val dateFormat = DateFrontEndFormat.weekdayMonthTimeFormDatetimeFormatter()
    val totalMinutes = Duration.between(start, end).toMinutes().toInt() / 5
    val list = ArrayList<String>(totalMinutes)
    for (index in 0 until totalMinutes) {
        val timeFromOne = start.plusMinutes(5 * index.toLong())
        // Seconds and nanos are zeroed on both sides, so the cached time matches at minute
        // precision; alterIndex fires for each index that matches, so a cached time off the
        // five-minute grid is never reported.
        if (cachedDateTime != null && timeFromOne.withSecond(0).withNano(0) == cachedDateTime.withSecond(0).withNano(0)) {
            alterIndex(index)
        }
        list.add(
            dateFormat.format(
                start.plusMinutes(5 * index.toLong())
            )
        )
    }
    return list
}

/**
 * Reads time as a UTC wall-clock value and returns the wall-clock time at the same instant in
 * newTimezone; an unknown zone ID makes ZoneId.of throw.
 */
fun adjustTimezone(time: LocalDateTime, newTimezone: String) : LocalDateTime {
    return ZonedDateTime.of(time, ZoneId.of("UTC")).withZoneSameInstant(ZoneId.of(newTimezone)).toLocalDateTime()
}

/**
 * With three blocks, gaps 0-1 and 1-2 fill keys 1 and 2 and the count becomes 2; an empty block
 * list gives an empty loop range and a count of 0.
 */
private fun populateSleepBlocks(
    wakeUpCount: MutableIntState,
    secondsBetween: (RealmInstant, RealmInstant) -> Long,
    wakeupDurations: SnapshotStateMap<Int, Int?>,
    entry: SleepInfoDbEntry?
) {
    if (entry?.blocks != null && entry.doNotTrack == false) {
        val blocks = entry.blocks
        val blockCount = blocks?.size ?: 1
        if (blocks != null) {
            for(i in 0..blocks.size - 2) {
                val prevEnd = blocks[i].end
                val curStart = blocks[i + 1].start
                // A gap with a missing end or start leaves that key unchanged while still counting
                // toward the awakenings.
                if (prevEnd != null && curStart != null) {
                    // Minutes are truncated, so a 150-second gap stores 2.
                    wakeupDurations[i + 1] =
                        ((secondsBetween(prevEnd, curStart) / 60).toInt())
                }
            }
        }
        // One awakening per gap between blocks, so the count is one less than the block count and
        // never below 0.
        wakeUpCount.intValue = (blockCount - 1).coerceAtLeast(0)
    }
    else {
        wakeUpCount.intValue = 0;
    }
}

/**
 * Converts stored seconds into a zero-based five-minute option: 900 s gives 900 / 300 - 1 = 2, 300
 * s gives 0, and anything under 300 s gives -1, the same as no answer.
 */
private fun populateTimeToFallAsleep(timeToAsleepInt: MutableIntState, entry: SleepInfoDbEntry?) {
    Log.d("timefallsleep", "${entry?.howLongToFallAsleep} ${entry?.doNotTrack}")
    if (entry?.howLongToFallAsleep != null && entry.doNotTrack == false) {
        val timeToFallAsleep = entry.howLongToFallAsleep
        timeToAsleepInt.intValue = if (timeToFallAsleep != null) {
            timeToFallAsleep.toInt() / 300 - 1
        } else {
            -1
        }
    } else {
        timeToAsleepInt.intValue = -1
    }
}

/**
 * Matches the stored response ID against each enum's text; an unmatched or missing ID, a null
 * entry, or a doNotTrack value other than false all yield -1.
 */
private fun populateRestedness(restedness: MutableIntState, entry: SleepInfoDbEntry?) {
    val response = entry?.restednessQuestionResponse?.responseId;

    restedness.intValue = if (entry != null && entry.doNotTrack == false) {
        when (response) {
            RestednessResponseValues.COMPLETELY_RESTED.text -> 0;
            RestednessResponseValues.SOMEWHAT_RESTED.text -> 1;
            RestednessResponseValues.NOT_AT_ALL_RESTED.text -> 2;
            else -> -1;
        }
    } else {
        -1;
    }
}

/**
 * Renders the sheet on pager page 6 with an empty entry and default settings.
 */
@Preview
@Composable
private fun SleepEditSheetPreview_HowWellRestedDoYouFeel() {
    SleepEditSheet(
        currentDate = LocalDateTime.now(),
        entry = SleepInfoDbEntry(),
        onClose = {

        },
        onCompleteEdit = { _, _, _ -> },
        data = SettingsStateData(),
        initialPageOffsetOverride = 6
    )
}
