/*
 * Renders a clickable card that shows a sleep entry's average sleeping HRV. It picks an icon, a
 * tint and a label first, then composes them. With no value it shows a no-data icon and "-- ms".
 * With a value and no premium flag it shows the rounded number with the free icon and tint.
 * Premium users get the main icon, tinted by one of six colors chosen from the value's band. The
 * private previews cover each of these states.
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
import io.garriren.sleepwatch.model.realmobjects.MiscDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.ui.theme.avgSleepingHRVWidgetFree
import io.garriren.sleepwatch.ui.theme.avgSleepingHRVWidgetNoData
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor1
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor2
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor3
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor4
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor5
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor6

@Composable
fun AvgSleepingHRVWidget(
    sleepInfo: SleepInfoDbEntry?,
    isPremium: Boolean,
    onClick: () -> Unit
) {
    // This is null when sleepInfo, its misc or the field itself is null, and any of these leads to
    // the no-data state.
    val value = sleepInfo?.misc?.avgSleepingHRV60secSDNN

    // These defaults describe the no-data state, and they are replaced below only when a value
    // exists.
    var iconImage = R.drawable.icon_sleeping_hrv_result_no_data
    var text = "-- ms"
    var iconColor = avgSleepingHRVWidgetNoData

    if(value != null) {
        iconImage = R.drawable.icon_sleeping_hrv_result_free
        // Rounds to zero decimals using the default locale, so 48.6 becomes "49 ms".
        text = "${"%.0f".format(value)} ms"
        iconColor = avgSleepingHRVWidgetFree

        // The label text stays the same for premium users; only the icon and the tint change.
        if(isPremium) {
            iconImage = R.drawable.icon_sleeping_hrv_main_icon

            // Neighbouring ranges share their endpoints, and when takes the first match, so 16.0
            // gets color6 and 32.0 gets color5. Values below 0 or above 100 match no branch and
            // keep the free tint set above.
            when {
                0.0 <= value && value <= 16.0 -> iconColor = sleepingHeartRateColor6
                16.0 <= value && value <= 32.0 -> iconColor = sleepingHeartRateColor5
                32.0 <= value && value <= 48.0 -> iconColor = sleepingHeartRateColor4
                48.0 <= value && value <= 64.0 -> iconColor = sleepingHeartRateColor3
                64.0 <= value && value <= 80.0 -> iconColor = sleepingHeartRateColor2
                80.0 <= value && value <= 100.0 -> iconColor = sleepingHeartRateColor1
            }
        }
    }

    // The title and a lambda that calls onClick are passed to the shared wrapper, which receives
    // the column as its content.
    GenericWidgetWrapper(
        title = "Avg. Sleeping HRV",
        onClick = { onClick() }
    ) {
        // Stacks the tinted icon above the value text, with both centered horizontally inside the
        // column.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Main icon
            Image(
                imageVector = ImageVector.vectorResource(id = iconImage),
                contentDescription = "",
                alignment = Alignment.Center,
                colorFilter = ColorFilter.tint(iconColor),
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )

            // Additional values
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 8.dp)
            ) {
                // This inner row fills the available width and centers its content, so the text
                // sits centered under the icon.
                Row (
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        text = text,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        color = Color.White
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun AvgSleepingHRVWidgetPreview_free_no_data() {
    // No misc is assigned to this entry, so the result depends on that class's default for misc.
    AvgSleepingHRVWidget(SleepInfoDbEntry(), false) { }
}

@Preview(showBackground = true)
@Composable
private fun AvgSleepingHRVWidgetPreview_free() {
    AvgSleepingHRVWidget(SleepInfoDbEntry().apply {
        misc = MiscDbEntry().apply {
            // 0.09 formats as "0 ms" and, since isPremium is false, keeps the free icon and tint.
            avgSleepingHRV60secSDNN = 0.09
        }
    }, false) { }
}

@Preview(showBackground = true)
@Composable
private fun AvgSleepingHRVWidgetPreview_premium_1() {
    AvgSleepingHRVWidget(SleepInfoDbEntry().apply {
        misc = MiscDbEntry().apply {
            // 9.0 falls in the 0–16 band, giving color6.
            avgSleepingHRV60secSDNN = 9.0
        }
    }, true) { }
}
@Preview(showBackground = true)
@Composable
private fun AvgSleepingHRVWidgetPreview_premium_2() {
    AvgSleepingHRVWidget(SleepInfoDbEntry().apply {
        misc = MiscDbEntry().apply {
            // 18.0 lies only in the 16–32 band, so it gets color5.
            avgSleepingHRV60secSDNN = 18.0
        }
    }, true) { }
}
@Preview(showBackground = true)
@Composable
private fun AvgSleepingHRVWidgetPreview_premium_3() {
    AvgSleepingHRVWidget(SleepInfoDbEntry().apply {
        misc = MiscDbEntry().apply {
            // 38.0 falls between 32 and 48, giving color4.
            avgSleepingHRV60secSDNN = 38.0
        }
    }, true) { }
}
@Preview(showBackground = true)
@Composable
private fun AvgSleepingHRVWidgetPreview_premium_4() {
    AvgSleepingHRVWidget(SleepInfoDbEntry().apply {
        misc = MiscDbEntry().apply {
            // 49.0 lies in the 48–64 band, which maps to color3.
            avgSleepingHRV60secSDNN = 49.0
        }
    }, true) { }
}
@Preview(showBackground = true)
@Composable
private fun AvgSleepingHRVWidgetPreview_premium_5() {
    AvgSleepingHRVWidget(SleepInfoDbEntry().apply {
        misc = MiscDbEntry().apply {
            // 65.0 falls in the 64–80 band, giving color2.
            avgSleepingHRV60secSDNN = 65.0
        }
    }, true) { }
}
@Preview(showBackground = true)
@Composable
private fun AvgSleepingHRVWidgetPreview_premium_6() {
    AvgSleepingHRVWidget(SleepInfoDbEntry().apply {
        misc = MiscDbEntry().apply {
            // 89.0 lies in the top band, 80–100, so it picks color1.
            avgSleepingHRV60secSDNN = 89.0
        }
    }, true) { }
}
