/*
 * Draws a row of day-of-week labels inside a horizontal pager, with a bar row beneath it that
 * marks the selected day and today. GroupedDayOfWeekScroller hands every page the same full list
 * of days through PagerDays. It draws PagerUnderscore once, below and outside the pager. Days
 * whose index is above activeDayLimit are dimmed and cannot be tapped, while tapping an active day
 * sends its index to onSelectDay. When the pager's current page changes, onSelectDay(null) is sent
 * so the caller can clear its selection.
 */
package io.garriren.sleepwatch.view.components

import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.ui.theme.Aqua
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The caller owns pagerState, so page count and position are decided outside; this function only
 * reads currentPage. Labels and bars both iterate listOfDays.indices with weight 1f per cell, so
 * column i of the bar row sits under label i.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun GroupedDayOfWeekScroller(
    activeDayLimit: Int,
    listOfDays: List<ScrollDay>,
    weekCount: Int,
    currentDayIndex: Int,
    todayIndex: Int?,
    pagerState: PagerState,
    userScrollEnabled: Boolean,
    onSelectDay: (day: Int?) -> Unit,
    modifier: Modifier = Modifier
) {

    Log.d("GroupScroller", "current day index" + currentDayIndex)

    // Remembered state seeded with the first activeDayLimit; the next statement overwrites it on
    // every recomposition, so pages always read the latest limit.
    val lastActiveDayIndex = remember {
        mutableStateOf(activeDayLimit)
    }

    lastActiveDayIndex.value = activeDayLimit

    Column(
        modifier = Modifier
            .background(Color.Black)
            .fillMaxWidth()
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The page lambda ignores its page index, so every page renders the identical row of all
        // days; swiping changes currentPage (seen by the effect below), not the labels.
        HorizontalPager(state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .align(Alignment.CenterHorizontally),
            userScrollEnabled = userScrollEnabled
        ) { page ->

            PagerDays(
                listOfDays.indices,
                listOfDays,
                lastActiveDayIndex.value,
                userScrollEnabled,
                { onSelectDay(it) }

            )
        }

        // Placed below the pager rather than inside it, so the bar row does not move with swipes.
        PagerUnderscore(
            listOfDays.indices,
            currentDayIndex,
            todayIndex,
            userScrollEnabled
        )
    }

    // Clear the selected day whenever the visible page changes
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the current page when collection starts and again after each change,
        // and distinctUntilChanged drops repeats, so the selection is also cleared once when the
        // effect first runs. The effect is keyed on pagerState and restarts only if a different
        // state object is passed.
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { page ->
                onSelectDay(null)
            }
    }
}

/**
 * A day at index i is active when i <= lastActiveDayIndex. For example, with seven days and a
 * limit of 4, indices 0–4 are clickable with full-opacity labels, and 5 and 6 are drawn at half
 * alpha with no click handler. An empty list draws an empty row.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun PagerDays(
    pageRange: IntRange,
    listOfDays: List<ScrollDay>,
    lastActiveDayIndex: Int,
    userScrollEnabled: Boolean,
    onSelectDay: (day: Int) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        for (i in pageRange) {

            // Both branches use weight(1f), so inactive cells take the same width as active ones
            // and the columns stay aligned with PagerUnderscore.
            val modifier = if (lastActiveDayIndex < i) {
                Modifier
                    .weight(1f)
            } else {
                Modifier
                    .weight(1f)
                    .clickable {
                        Log.d("DayOfWeekHeader2", "day target changed to " + i)
                        onSelectDay(i)
                    }
            }

            Box (
                modifier = modifier,
                contentAlignment = Alignment.TopStart
            ) {
                if (lastActiveDayIndex >= i) {

                    // The 27dp circular outline appears only for days with data while scrolling is
                    // enabled; with scrolling disabled, active labels show without rings.
                    if (listOfDays[i].hasData && userScrollEnabled) {

                        Box(
                            modifier = Modifier
                                .height(27.dp)
                                .width(27.dp)
                                .align(Alignment.Center)
                                .border(1.dp, Color.White.copy(alpha = 0.5f), shape = CircleShape)
                                .background(Color.Transparent, shape = CircleShape)
                        )

                    }

                    Text(
                        listOfDays[i].dayOfWeekString,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .background(Color.Transparent),
                        textAlign = TextAlign.Center
                    )
                } else {

                    // Inactive day: label only, at half opacity, and no ring, even if the day has
                    // data.
                    Text(
                        listOfDays[i].dayOfWeekString,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .alpha(0.5f),
                        textAlign = TextAlign.Center
                    )

                }
            }
        }
    }
}

/**
 * A full-width 2dp grey line is drawn first, with a row of equal-width cells centred over it. The
 * selected cell gets a 24dp white bar when scrolling is enabled, but only a plain grey segment
 * when it is disabled. Today's cell gets a 26dp Aqua bar.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun PagerUnderscore(
    pageRange: IntRange,
    currentDayIndex: Int,
    todayIndex: Int?,
    userScrollEnabled: Boolean
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .align(Alignment.Center)
                .background(Color.Gray)
        )

        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            for (i in pageRange) {
                // The selected index is tested before today, so when currentDayIndex equals
                // todayIndex the cell shows white, or grey if scrolling is disabled, never Aqua.
                if (i == currentDayIndex) {

                    if (userScrollEnabled) {

                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(2.dp),
                            contentAlignment = Alignment.TopStart
                        ){
                            Box(
                                modifier = Modifier
                                    .width(24.dp)
                                    .align(Alignment.Center)
                                    .background(Color.White)
                                    .height(4.dp)
                            )
                        }


                    } else {
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(2.dp)
                                .background(Color.Gray)
                        )
                    }
                } else {
                    // The null check lets callers pass null when today is outside the shown days;
                    // every non-selected cell then draws plain grey.
                    if (todayIndex != null && i == todayIndex) {
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(2.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Box(
                                modifier = Modifier
                                    .width(26.dp)
                                    .align(Alignment.Center)
                                    .background(Aqua)
                                    .height(4.dp)
                            )
                        }

                    } else {
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(2.dp)
                                .background(Color.Gray)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Seven days, all with data, and limit 7, so every label is clickable and ringed. The selected
 * index 2 ("Wed") gets the white bar and today index 3 ("Thu") gets the Aqua bar.
 */
@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun GroupedDayOfWeekScrollerPreview() {
    val listOfDays = listOf(
        ScrollDay(true, "Mon"),
        ScrollDay(true, "Tue"),
        ScrollDay(true, "Wed"),
        ScrollDay(true, "Thu"),
        ScrollDay(true, "Fri"),
        ScrollDay(true, "Sat"),
        ScrollDay(true, "Sun")
    )
    GroupedDayOfWeekScroller(
        activeDayLimit = 7,
        listOfDays = listOfDays,
        weekCount = 7,
        currentDayIndex = 2,
        todayIndex = 3,
        pagerState = rememberPagerState { 0 },
        userScrollEnabled = true,
        onSelectDay = {}
    )
}

/**
 * Same setup but todayIndex is null, so only the white bar under index 2 is drawn and no Aqua bar
 * appears.
 */
@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun GroupedDayOfWeekScrollerPreview_todayNotInWeek() {
    val listOfDays = listOf(
        ScrollDay(true, "Mon"),
        ScrollDay(true, "Tue"),
        ScrollDay(true, "Wed"),
        ScrollDay(true, "Thu"),
        ScrollDay(true, "Fri"),
        ScrollDay(true, "Sat"),
        ScrollDay(true, "Sun")
    )
    GroupedDayOfWeekScroller(
        activeDayLimit = 7,
        listOfDays = listOfDays,
        weekCount = 7,
        currentDayIndex = 2,
        todayIndex = null,
        pagerState = rememberPagerState { 0 },
        userScrollEnabled = true,
        onSelectDay = {}
    )
}
