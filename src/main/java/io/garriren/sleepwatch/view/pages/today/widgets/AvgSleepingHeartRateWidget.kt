/*
 * Draws a tappable summary card for the average sleeping heart rate held in a SleepInfoDbEntry.
 * The composable reads one nullable number and derives three things from it: the label text, which
 * icon to draw, and the icon's tint. It then places the icon above the centred label inside
 * GenericWidgetWrapper. The preview functions feed hand-built entries through it to show each
 * colour band, the free-tier look and the no-data look.
 */
package io.garriren.sleepwatch.view.pages.today.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor1
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor2
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor3
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor4
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor5
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor6
import io.garriren.sleepwatch.ui.theme.widgetFreeGray
import io.garriren.sleepwatch.ui.theme.widgetNoDataGray

@Composable
fun AvgSleepingHeartRateWidget(
    sleepInfo: SleepInfoDbEntry?,
    isPremium: Boolean,
    onClick: () -> Unit
) {
    // Null when either the entry itself or its sleepingHeartRate is null; every later choice
    // branches on this one value.
    val sleepingHeartRate: Double? = sleepInfo?.sleepingHeartRate
    // "%.0f" rounds to a whole number, so 58.6 becomes "59 bpm". No locale is passed, so the
    // default locale formats it. A missing value shows "-- bpm".
    val displayText = sleepingHeartRate?.let { "${String.format("%.0f", it)} bpm" } ?: "-- bpm"

    // The icon changes only on whether a value exists, not on premium status or range.
    val iconId = when (sleepingHeartRate) {
        null -> R.drawable.icon_sleeping_hr_result_no_data
        else -> R.drawable.icon_sleeping_hr_main_icon
    }

    // Branch order matters. A missing value gets the no-data gray even for free users, and any
    // free user gets the free gray whatever the value. The ranges are closed and share endpoints,
    // so a boundary goes to the earlier band: 51.5 gives color1 and 58.0 gives color2. A negative
    // value matches no range and reaches else, which gives color1.
    val iconTint = when {
        sleepingHeartRate == null -> widgetNoDataGray
        !isPremium -> widgetFreeGray
        sleepingHeartRate in 0.0..51.5 -> sleepingHeartRateColor1
        sleepingHeartRate in 51.5..58.0 -> sleepingHeartRateColor2
        sleepingHeartRate in 58.0..64.5 -> sleepingHeartRateColor3
        sleepingHeartRate in 64.5..71.0 -> sleepingHeartRateColor4
        sleepingHeartRate in 71.0..77.5 -> sleepingHeartRateColor5
        sleepingHeartRate in 77.5..Double.MAX_VALUE -> sleepingHeartRateColor6
        else -> sleepingHeartRateColor1
    }

    // The title is fixed text, and the caller's onClick is wrapped in a new lambda before it is
    // handed over.
    GenericWidgetWrapper(
        title = "Avg. Sleeping Heart Rate",
        onClick = { onClick() }) {
        // The column asks for start alignment, but each child overrides it with
        // CenterHorizontally.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Image
            Image(
                imageVector = ImageVector.vectorResource(id = iconId),
                contentDescription = "",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                alignment = Alignment.Center,
                colorFilter = ColorFilter.tint(iconTint)
            )
            // Text
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Filling the width with centred arrangement keeps the label centred under the
                // icon.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top) {

                    // The label stays white whichever tint the icon gets.
                    Text(
                        text = displayText,
                        color = Color.White,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun AvgSleepingHeartRateWidgetPreview_no_data() {
    // Passes a freshly constructed entry, so the default value of sleepingHeartRate decides which
    // branch renders.
    AvgSleepingHeartRateWidget(sleepInfo = SleepInfoDbEntry(), isPremium = true) {

    }
}

@Preview(showBackground = true)
@Composable
private fun AvgSleepingHeartRateWidgetPreview_data_free() {
    val entry = SleepInfoDbEntry()
    // A value of 50.0 would fall in color1, but isPremium = false makes the tint widgetFreeGray.
    // The text still reads "50 bpm".
    entry.sleepingHeartRate = 50.0
    AvgSleepingHeartRateWidget(sleepInfo = entry, isPremium = false) {
    }
}

@Preview(showBackground = true)
@Composable
private fun AvgSleepingHeartRateWidgetPreview_no_data_free() {
    // If the default rate is null, the no-data gray wins over the free gray because null is
    // checked first.
    AvgSleepingHeartRateWidget(sleepInfo = SleepInfoDbEntry(), isPremium = false) {
    }
}

@Preview(showBackground = true)
@Composable
private fun AvgSleepingHeartRateWidgetPreview_color_1() {
    val entry = SleepInfoDbEntry()
    // 50.0 is inside 0.0..51.5, so the tint is color1.
    entry.sleepingHeartRate = 50.0
    AvgSleepingHeartRateWidget(sleepInfo = entry, isPremium = true) {
    }
}

@Preview(showBackground = true)
@Composable
private fun AvgSleepingHeartRateWidgetPreview_color_2() {
    val entry = SleepInfoDbEntry()
    // 53.0 is inside 51.5..58.0, so the tint is color2.
    entry.sleepingHeartRate = 53.0
    AvgSleepingHeartRateWidget(sleepInfo = entry, isPremium = true) {
    }
}

@Preview(showBackground = true)
@Composable
private fun AvgSleepingHeartRateWidgetPreview_color_3() {
    val entry = SleepInfoDbEntry()
    // 59.0 is inside 58.0..64.5, so the tint is color3.
    entry.sleepingHeartRate = 59.0
    AvgSleepingHeartRateWidget(sleepInfo = entry, isPremium = true) {
    }
}

@Preview(showBackground = true)
@Composable
private fun AvgSleepingHeartRateWidgetPreview_color_4() {
    val entry = SleepInfoDbEntry()
    // 65.0 is inside 64.5..71.0, so the tint is color4.
    entry.sleepingHeartRate = 65.0
    AvgSleepingHeartRateWidget(sleepInfo = entry, isPremium = true) {
    }
}

@Preview(showBackground = true)
@Composable
private fun AvgSleepingHeartRateWidgetPreview_color_5() {
    val entry = SleepInfoDbEntry()
    // 75.0 is inside 71.0..77.5, so the tint is color5.
    entry.sleepingHeartRate = 75.0
    AvgSleepingHeartRateWidget(sleepInfo = entry, isPremium = true) {
    }
}

@Preview(showBackground = true)
@Composable
private fun AvgSleepingHeartRateWidgetPreview_color_6() {
    val entry = SleepInfoDbEntry()
    // 85.0 is above 77.5, so the tint is color6.
    entry.sleepingHeartRate = 85.0
    AvgSleepingHeartRateWidget(sleepInfo = entry, isPremium = true) {
    }
}
