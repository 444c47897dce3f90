/*
 * Shows a "Sleep Efficiency" card by turning an optional SleepInfoDbEntry's efficiency fraction
 * into a whole percentage. It then picks an icon, category label and label color from that
 * percentage and the premium flag, and lays them out inside GenericWidgetWrapper. Free users see
 * only the number, while premium users also get one of three category bands. The preview functions
 * pass fixed entries through the same path to show the no-data, free and premium states.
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.ui.theme.aquaVerde
import io.garriren.sleepwatch.ui.theme.cherryRed
import io.garriren.sleepwatch.ui.theme.squash
import io.garriren.sleepwatch.ui.theme.widgetFreeGray
import io.garriren.sleepwatch.ui.theme.widgetNoDataGray
import kotlin.math.roundToInt

@Composable
fun SleepEfficiencyWidget(
    entry: SleepInfoDbEntry?,
    isPremium: Boolean,
    onClick : () -> Unit,
) {
    // These defaults stay in place when the entry or its efficiency is null, giving "--%", an
    // empty label, the no-data icon and the no-data gray.
    var percentageDisplay = "--"
    var efficiencyCategory = ""
    var icon = R.drawable.icon_sleep_efficiency_bed_nodata
    var textColor = widgetNoDataGray

    if (entry != null && entry.sleepEfficiency != null)
    {
        val efficiency = entry.sleepEfficiency
        // Efficiency is read as a fraction, so it is scaled to a percent and rounded; for example
        // 0.755 becomes 75.5, and roundToInt gives 76.
        val percentage = (efficiency?.times(100))!!.roundToInt()
        percentageDisplay = percentage.toString()
        // Free users keep the computed number but get the free icon and no category label, so the
        // band logic below runs only for premium users.
        if (!isPremium) {
            // Free User
            textColor = widgetFreeGray
            icon = R.drawable.icon_sleep_efficiency_bed_free
        } else {
            // Premium User
            if (percentage>=0 && percentage<66)
            {
                // The bands are checked on the rounded percentage: 0 to 65 is Not Optimal, 66 to
                // 85 is Fair, and any other value, such as 86 or more, falls to the last branch.
                icon = R.drawable.icon_sleep_efficiency_bed_notopt
                textColor = cherryRed
                efficiencyCategory = "Not Optimal"
            }
            else if (percentage>=66 && percentage<86)
            {
                // With 75.5 rounded to 76, this branch is chosen, so the card shows the fair icon
                // and the label "Fair".
                icon = R.drawable.icon_sleep_efficiency_bed_fair
                textColor = squash
                efficiencyCategory = "Fair"
            }
            else
            {
                // For example, 0.95 gives 95, which fails both earlier range checks and lands here
                // as Good.
                icon = R.drawable.icon_sleep_efficiency_bed_good
                textColor = aquaVerde
                efficiencyCategory = "Good"
            }
        }
    }
    // The wrapper receives the card title and forwards taps to the caller's onClick, and the
    // column below is its content.
    GenericWidgetWrapper(
        title = "Sleep Efficiency",
        onClick = { onClick() }
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Bed Icon
            Image(
                imageVector = ImageVector.vectorResource(icon),
                contentDescription = "",
                modifier = Modifier
                    .padding(
                        top = 0.dp
                    )
                    .align(Alignment.CenterHorizontally),
                alignment = Alignment.Center
            )

            // Efficiency Number and Category Label
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .padding(
                        top = 12.dp
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            )
            {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top)
                {
                    // The number is always white, and the trailing space separates it from the
                    // category label that follows.
                    Text(
                        text = "$percentageDisplay% ",
                        color = Color.White,
                        fontSize = 16.sp
                    )

                    // Only this label carries the band color.
                    Text(
                        text = efficiencyCategory,
                        color = textColor,
                        fontSize = 16.sp
                    )

                }

            }

        }
    }
}

@Preview
@Composable
fun SleepEfficiencyWidgetPreview_no_data() {
    SleepEfficiencyWidget(
        entry = SleepInfoDbEntry(),
        isPremium = true,
        onClick = {}
    )
}

@Preview
@Composable
fun SleepEfficiencyWidgetPreview_no_data_free() {
    SleepEfficiencyWidget(
        entry = SleepInfoDbEntry(),
        isPremium = false,
        onClick = {}
    )
}

@Preview
@Composable
fun SleepEfficiencyWidgetPreview_good_free() {
    val entry = SleepInfoDbEntry()
    // 0.95 becomes 95, but because the user is free the card shows "95%" with the free icon and no
    // label.
    entry.sleepEfficiency = 0.95
    SleepEfficiencyWidget(
        entry = entry,
        isPremium = false,
        onClick = {}
    )
}

@Preview
@Composable
fun SleepEfficiencyWidgetPreview_good() {
    val entry = SleepInfoDbEntry()
    // The same 95 shown to a premium user produces the Good icon and an aqua "Good" label.
    entry.sleepEfficiency = 0.95
    SleepEfficiencyWidget(
        entry = entry,
        isPremium = true,
        onClick = {}
    )
}

@Preview
@Composable
fun SleepEfficiencyWidgetPreview_fair() {
    val entry = SleepInfoDbEntry()
    // 0.75 becomes 75, which falls in the 66 to 85 band and previews the Fair state.
    entry.sleepEfficiency = 0.75
    SleepEfficiencyWidget(
        entry = entry,
        isPremium = true,
        onClick = {}
    )
}

@Preview
@Composable
fun SleepEfficiencyWidgetPreview_not_optimal() {
    val entry = SleepInfoDbEntry()
    // 0.55 becomes 55, which is below 66 and previews the Not Optimal state.
    entry.sleepEfficiency = 0.55
    SleepEfficiencyWidget(
        entry = entry,
        isPremium = true,
        onClick = {}
    )
}
