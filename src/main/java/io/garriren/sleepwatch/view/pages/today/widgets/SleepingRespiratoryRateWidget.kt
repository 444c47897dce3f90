/*
 * Shows a card with a night's average sleeping respiratory rate in breaths per minute, plus an
 * icon and, for premium users, a colored band label. The widget reads the nested respiratory info
 * from a sleep entry and rounds it to one decimal. It then picks the icon, main text and label
 * color, and passes the layout to GenericWidgetWrapper. The previews build entries with fixed
 * rates to show each band, the free case and an entry with no rate set.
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.RespiratoryRateSleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.ui.theme.sleepingRespiratoryRateElevated
import io.garriren.sleepwatch.ui.theme.sleepingRespiratoryRateHigh
import io.garriren.sleepwatch.ui.theme.sleepingRespiratoryRateLow
import io.garriren.sleepwatch.ui.theme.sleepingRespiratoryRateTypical

import java.util.Locale

/**
 * A null sleepInfo, missing nested info or a null average all lead to the no-data icon and "--
 * brpm".
 */
@Composable
fun SleepingRespiratoryRateWidget(
    sleepInfo: SleepInfoDbEntry?,
    isPremium: Boolean,
    onClick: () -> Unit
) {
    // These defaults stay in place unless a premium band below matches, so free users see no label
    // at all.
    var emphasisText = ""
    var emphasisColor = Color.White

    // Get the data, rounded to one decimal place
    val rrSleepInfo = sleepInfo?.respiratoryRateSleepInfo
    val avgRespiratoryRate = rrSleepInfo?.avgSleepingRespiratoryRate?.let { "%.1f".format(Locale.ROOT, it).toDouble() }

    // Choose the correct icon
    var iconRes = R.drawable.icon_respiratory_rate_free
    // This replaces the free icon only when there is no value, so free users with data keep the
    // free icon.
    if (avgRespiratoryRate == null) {
        iconRes = R.drawable.icon_respiratory_rate_no_data
    }

    // Set text
    val mainText = if (avgRespiratoryRate != null) "$avgRespiratoryRate brpm " else "-- brpm"

    // Decorate the icon and text
    if (avgRespiratoryRate != null && isPremium) {
        // Bands are tested on the rounded value: below 12 is Low, 12 up to 18.5 is Typical, 18.5
        // up to 20 is Elevated, and 20 or more is High. For example, a raw 18.46 rounds to 18.5
        // and lands in Elevated, not Typical.
        if (avgRespiratoryRate < 12) {
            iconRes = R.drawable.icon_respiratory_rate_low
            emphasisColor = sleepingRespiratoryRateLow
            emphasisText = "Low"
        } else if (avgRespiratoryRate >= 12 && avgRespiratoryRate < 18.5) {
            iconRes = R.drawable.icon_respiratory_rate_typical
            emphasisText = "Typical"
            emphasisColor = sleepingRespiratoryRateTypical
        } else if (avgRespiratoryRate >= 18.5 && avgRespiratoryRate < 20) {
            iconRes = R.drawable.icon_respiratory_rate_elevated
            emphasisText = "Elevated"
            emphasisColor = sleepingRespiratoryRateElevated
        } else if (avgRespiratoryRate >= 20) {
            iconRes = R.drawable.icon_respiratory_rate_high
            emphasisText = "High"
            emphasisColor = sleepingRespiratoryRateHigh
        }
    }

    // The wrapper supplies the card title and the click handling for the whole card.
    GenericWidgetWrapper(title = "Sleeping Respiratory Rate", onClick = { onClick() }) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The icon is centered horizontally inside a column that is otherwise start-aligned.
            Image(
                imageVector = ImageVector.vectorResource(iconRes),
                contentDescription = "",
                alignment = Alignment.Center,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 8.dp)
            ) {
                // fillMaxWidth with Center arrangement centers the value and the label together as
                // one group.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The trailing space in mainText separates the value from the label that
                    // follows.
                    Text(
                        text = mainText,
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        fontSize = 16.sp
                    )
                    Text(
                        text = emphasisText,
                        color = emphasisColor,
                        textAlign = TextAlign.Center,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                    )
                }
            }
        }
    }
}

@Composable
@Preview
private fun SleepingRespiratoryRateWidgetPreview_premium_no_data() {
    // This preview sets no respiratory info on the entry.
    SleepingRespiratoryRateWidget(
        SleepInfoDbEntry(), isPremium = true,
        onClick = {}
    )
}

@Preview
@Composable
private fun SleepingRespiratoryRateWidgetPreview_free() {
    // Same empty entry as above, but rendered for a free user.
    SleepingRespiratoryRateWidget(
        SleepInfoDbEntry(), isPremium = false,
        onClick = {}
    )
}

@Preview
@Composable
private fun SleepingRespiratoryRateWidgetPreview_premium_typical() {
    val rrSleepInfo = RespiratoryRateSleepInfoDbEntry()
    // 15.5 falls in the 12 to 18.5 band, so it shows as Typical.
    rrSleepInfo.avgSleepingRespiratoryRate = 15.5
    val entry = SleepInfoDbEntry()
    entry.respiratoryRateSleepInfo = rrSleepInfo

    SleepingRespiratoryRateWidget(
        entry, isPremium = true,
        onClick = {}
    )
}


@Preview
@Composable
private fun SleepingRespiratoryRateWidgetPreview_premium_low() {
    val rrSleepInfo = RespiratoryRateSleepInfoDbEntry()
    // 5.0 is below 12, so it shows as Low.
    rrSleepInfo.avgSleepingRespiratoryRate = 5.0
    val entry = SleepInfoDbEntry()
    entry.respiratoryRateSleepInfo = rrSleepInfo

    SleepingRespiratoryRateWidget(
        entry, isPremium = true,
        onClick = {}
    )
}


@Composable
@Preview
private fun SleepingRespiratoryRateWidgetPreview_premium_elevated() {
    val rrSleepInfo = RespiratoryRateSleepInfoDbEntry()
    // 19.5 is at least 18.5 and below 20, so it shows as Elevated.
    rrSleepInfo.avgSleepingRespiratoryRate = 19.5
    val entry = SleepInfoDbEntry()
    entry.respiratoryRateSleepInfo = rrSleepInfo

    SleepingRespiratoryRateWidget(
        entry, isPremium = true,
        onClick = {}
    )
}


@Composable
@Preview
private fun SleepingRespiratoryRateWidgetPreview_premium_high() {
    val rrSleepInfo = RespiratoryRateSleepInfoDbEntry()
    // 22.5 is at least 20, so it shows as High.
    rrSleepInfo.avgSleepingRespiratoryRate = 22.5
    val entry = SleepInfoDbEntry()
    entry.respiratoryRateSleepInfo = rrSleepInfo

    SleepingRespiratoryRateWidget(
        entry, isPremium = true,
        onClick = {}
    )
}


@Composable
@Preview
private fun SleepingRespiratoryRateWidgetPreview_free_typical() {
    val rrSleepInfo = RespiratoryRateSleepInfoDbEntry()
    rrSleepInfo.avgSleepingRespiratoryRate = 15.5
    val entry = SleepInfoDbEntry()
    entry.respiratoryRateSleepInfo = rrSleepInfo

    // This uses the same 15.5 rate as the typical preview, but isPremium is false, so it keeps the
    // free icon with no label.
    SleepingRespiratoryRateWidget(
        entry, isPremium = false,
        onClick = {}
    )
}
