/*
 * Builds a full-screen sleep-widget detail sheet and a comparison graph that marks the user's
 * position on an image. GenericWidgetDetailSheet first works out an "as of" freshness prefix from
 * the entry's UTC timestamp. It then stacks a title row with a close button, a date-range line, an
 * estimates note, the caller's widget content and a scrollable accordion. ComparisonGraph draws a
 * width-filling image and overlays a "You" needle, shifted right by a fraction of the available
 * width.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.ui.theme.almostSleepBlack
import io.garriren.sleepwatch.ui.theme.darkBlack
import io.garriren.sleepwatch.util.fromDayToDayForDisplay
import io.garriren.sleepwatch.view.components.AccordionOption
import io.garriren.sleepwatch.view.components.SleepDetailAccordion

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

import kotlin.math.min

@Composable
fun ComparisonGraph(
    drawableId: Int,
    comparisonValue: Double? = null,
    isPremium: Boolean,
    premiumUpsell: () -> Unit,
) {
    // BoxWithConstraints exposes constraints.maxWidth in pixels, which the needle offset below
    // scales.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .background(almostSleepBlack)
            .clip(RoundedCornerShape(4.dp))
    ) {
        // Both branches draw the same image; only the non-premium branch makes it clickable, so
        // tapping it calls premiumUpsell.
        if (isPremium) Image(
            painter = painterResource(id = drawableId),
            contentDescription = "Comparison Graph",
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        ) else Image(
            painter = painterResource(id = drawableId),
            contentDescription = "Comparison Graph",
            modifier = Modifier
                .clickable { premiumUpsell() }
                .align(Alignment.Center)
                .fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
        // Draw the needle if we have a comparison value
        if (comparisonValue != null) {
            // The offset is maxWidth times comparisonValue, capped at 0.92, then converted from
            // pixels to dp. With maxWidth 1000px, 0.5 gives 500px, while 1.3 is capped to 920px so
            // the needle stays inside the box. The offset moves the column's left edge, not its
            // centre, and only the upper bound is capped.
            Column(modifier = Modifier.offset(x =
            with(LocalDensity.current) {
                (constraints.maxWidth *min(comparisonValue, 0.92)).toInt().toDp()
            }
            )) {
                Text("You", modifier = Modifier.align(Alignment.CenterHorizontally), color = Color.White)
                // The needle is an 8dp by 120dp bar that fades from transparent at the top to blue
                // at the bottom, with the "You" label centred above it.
                Box(
                    modifier = Modifier
                        .width(8.dp)
                        .align(Alignment.CenterHorizontally)
                        .height(120.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xFF08AFF2))))
                )
            }
        }
    }
}

@Composable
fun GenericWidgetDetailSheet(
    title: String,
    entry: SleepInfoDbEntry?,
    currentDay: LocalDateTime,
    widgetContent: @Composable () -> Unit,
    accordionContent: List<AccordionOption>,
    onClose: () -> Unit,
) {
    // Only first and second of the returned pair are used, as the two ends of the "from ... to
    // ..." line.
    val sheetDisplayDates = fromDayToDayForDisplay(currentDay)
    val dateUTC = entry?.dateUTC
    // The prefix is non-empty only when the entry has a dateUTC on today's UTC calendar date;
    // otherwise it is empty and the note reads just "All results are estimates."
    val asOfDisplay = if (dateUTC != null) {
        // Both times are converted at ZoneOffset.UTC, so "today" follows the UTC date, not the
        // device's local date, and the current instant is truncated to whole seconds.
        val nowDate = LocalDateTime.ofInstant(Instant.ofEpochSecond(Instant.now().epochSecond), ZoneOffset.UTC)
        val dataCollectedDate = LocalDateTime.ofInstant(Instant.ofEpochSecond(dateUTC.epochSeconds), ZoneOffset.UTC)
        if (dataCollectedDate.toLocalDate() == nowDate.toLocalDate()) {
            // as of X hours/minutes ago

            // get difference in hours
            val hours = ChronoUnit.HOURS.between(dataCollectedDate, nowDate)
            // get difference in minutes
            val minutes = ChronoUnit.MINUTES.between(dataCollectedDate, nowDate) % 60
            // Minutes are taken modulo 60 and used only when hours is 0. For example, 2h05 gives
            // "As of 2 hours ago. ", 1h40 gives "As of 1 hour ago. ", 12 minutes gives "As of 12
            // min ago. ", and under a minute gives "As of now. ".
            if (hours != 0L) {
                if (hours > 1) {
                    "As of $hours hours ago. "
                } else {
                    "As of $hours hour ago. ";
                }
            } else if (minutes < 1) {
                "As of now. "
            } else {
                "As of $minutes min ago. ";
            }
        } else {
            ""
        }
    } else {
        ""
    }
    Surface(
        modifier = Modifier
            .fillMaxSize(),
        color = darkBlack,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.Center),
                    color = Color.White,
                    fontSize = 20.sp
                )
                // The close button is pinned to the row's end while the title stays centred in the
                // same Box, so a long title can run under the button.
                TextButton(
                    onClick = { onClose() },
                    modifier = Modifier
                        .align(Alignment.CenterEnd),
                ) {
                    GenericWidgetCloseText()
                }
            }
            Text(
                text = "${sheetDisplayDates.first} to ${sheetDisplayDates.second}",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                color = Color.Gray,
                fontSize = 18.sp
            )
            // Each non-empty prefix ends with a space, so it joins directly onto the fixed
            // sentence.
            Text(
                text = "${asOfDisplay}All results are estimates.",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                color = Color.Gray
            )
            // widgetContent sits outside the scrolling column, so it stays in place while only the
            // accordion scrolls.
            widgetContent()
            // Make this scrollable
            Column (modifier = Modifier
                .verticalScroll(rememberScrollState())) {
                SleepDetailAccordion(options = accordionContent)
            }
        }

    }
}

@Preview
@Composable
private fun ComparisonGraphPreview() {
    // The preview uses premium mode and 0.5, so the needle sits at half the width and the image
    // has no click handler.
    ComparisonGraph(R.drawable.img_bell_curve_middle, .5, isPremium = true, {})
}
