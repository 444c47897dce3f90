/*
 * Renders the Today page for a day with no tracked sleep. TodayEmptyContent chooses between a full
 * empty-state layout for the most recent day and an empty composable for earlier days. In the full
 * layout, a button passes the current date and the sleep entry, which may be null, to
 * onShowSleepEditsSheet, and two texts explain the empty state. PopupTextBubble draws a rounded
 * bubble and then a separate triangle pointer box, and the preview renders the current-day layout
 * with a no-op callback.
 */
package io.garriren.sleepwatch.view.pages.today

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.navigation.nestedgraphs.TodayListeners
import io.garriren.sleepwatch.ui.theme.DarkBlack
import io.garriren.sleepwatch.ui.theme.NightGray
import io.garriren.sleepwatch.ui.theme.WidgetBorderColor
import io.garriren.sleepwatch.view.components.IconOutlinedSleepButton

import java.time.LocalDateTime

/**
 * The caller's modifier applies only to the bubble Box, not to the pointer. The two Boxes are
 * emitted as siblings, so where the pointer lands depends on the parent layout.
 */
@Composable
fun PopupTextBubble(text: String, modifier: Modifier) {
    // Downward-pointing triangle drawn below the bubble
    val pointerShape = GenericShape { size, _ ->
        moveTo(size.width / 2, size.height)
        lineTo(0f, 0f)
        lineTo(size.width, 0f)
        close()
    }
    // Clipping comes before the background, so the fill takes the rounded shape.
    // RoundedCornerShape(40) uses 40 percent of the smaller side, here 90dp, giving a 36dp corner
    // radius.
    Box(modifier = modifier
        .clip(RoundedCornerShape(40))
        .background(NightGray)
        .height(90.dp)
        .width(180.dp)) {
        // The 5dp padding leaves 170x80 dp, and SpaceEvenly spreads the two texts vertically
        // within it.
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(5.dp),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = text, modifier = Modifier.padding(), color = Color.White, fontSize = 16.sp, textAlign = TextAlign.Center)
            // This second line is fixed and does not come from the text parameter.
            Text(
                text = "Track your sleep here.",
                modifier = Modifier.padding(),
                color = Color.White,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )

        }
    }
    // A background drawn with a shape paints only the triangle inside this 20x15 dp area.
    Box(
        modifier = Modifier
            .background(NightGray, shape = pointerShape)
            .size(20.dp, 15.dp)
    )
}

/**
 * The view shown for the most recent day when no sleep has been tracked.
 */
@Composable
fun CurrentDayEmptyContent(
    currentDate: LocalDateTime,
    sleepInfo: SleepInfoDbEntry?,
    onShowSleepEditsSheet: (LocalDateTime, SleepInfoDbEntry?) -> Unit,
    todayListeners: TodayListeners
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // This Column has only one child, so SpaceBetween leaves that child at the top.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Spacer(modifier = Modifier.height(32.dp))
                // On click, the button forwards currentDate and sleepInfo unchanged, with
                // sleepInfo possibly null. The button is fixed at 280dp wide and centred
                // horizontally.
                IconOutlinedSleepButton(
                    "No Sleep Tracked",
                    Modifier
                        .height(36.dp)
                        .width(280.dp)
                        .align(Alignment.CenterHorizontally),
                    ButtonDefaults.buttonColors(backgroundColor = DarkBlack),
                    BorderStroke(1.dp, WidgetBorderColor),
                    { onShowSleepEditsSheet(currentDate, sleepInfo) }
                )
                // The explicit fontSize and fontWeight take precedence over the matching values in
                // the typography style.
                Text(
                    text = stringResource(R.string.theres_nothing_here),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(16.dp),
                    color = Color.White,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge
                )
                // The 62dp side padding narrows the text so it wraps. An alpha of 0.6 dims it
                // relative to the heading.
                Text(
                    text = stringResource(R.string.graphs_will_display),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(start = 62.dp, top = 4.dp, end = 62.dp),
                    color = Color.White.copy(alpha = .6f),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge
                )
            }


        }

    }
}

/**
 * The view shown for an earlier day without tracked sleep; renders nothing.
 */
@Composable
fun PreviousDayEmptyContent() {

}

/**
 * Dispatches on mostRecentDay, so only the most recent day gets the full empty-state layout.
 */
@Composable
fun TodayEmptyContent(
    currentDate: LocalDateTime,
    sleepInfo: SleepInfoDbEntry?,
    mostRecentDay: Boolean,
    todayListeners: TodayListeners
) {
    if (mostRecentDay) {
        // The sheet callback is read from todayListeners and passed separately.
        CurrentDayEmptyContent(currentDate, sleepInfo = sleepInfo, todayListeners.onShowSleepEditsSheet, todayListeners)
    } else {
        // For earlier days nothing is emitted.
        PreviousDayEmptyContent()
    }
}

@Preview(showBackground = true)
@Composable
private fun CurrentDayEmptyContentPreview() {

    // The arguments are positional, so their order must match the TodayListeners constructor's
    // parameter order.
    val todayListeners = TodayListeners(
        TodayListener1, TodayListener2, TodayListener3, TodayListener4, TodayListener5, TodayListener6,
        TodayListener7, TodayListener8, TodayListener9, TodayListener10, TodayListener11, TodayListener12,
        TodayListener13, TodayListener14, TodayListener15, TodayListener16, TodayListener17, TodayListener18
    )
    // The no-op lambda means a click in the preview does nothing, and the null entry matches the
    // untracked state.
    CurrentDayEmptyContent(LocalDateTime.now(), null, onShowSleepEditsSheet = { _, _ -> }, todayListeners)
}
