/*
 * Renders a clickable Today card with the average blood oxygen measured during sleep. The
 * composable rounds the stored fraction and formats it as a whole percentage. For premium users it
 * also grades the value as Good, Fair or Not Optimal, each with its own icon and color; free users
 * see only the number next to a plain icon. When there is no data, the card shows "--" with a
 * no-data icon. The card frame comes from GenericWidgetWrapper, and the previews render free and
 * premium states at the grade boundaries.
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
import io.garriren.sleepwatch.model.realmobjects.BloodOxygenSleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.ui.theme.AquaVerde
import io.garriren.sleepwatch.ui.theme.CherryRed
import io.garriren.sleepwatch.ui.theme.Squash

import java.util.Locale

@Composable
fun AvgSleepingBloodO2Widget(sleepInfo: SleepInfoDbEntry?, isPremium: Boolean, onClick: () -> Unit) {


    // Rounded to two decimals before grading
    val avgSleepingBloodOxValue =
        sleepInfo?.bloodOxygenSleepInfo?.avgSleepingBloodOx?.let {
            String.format(Locale.US, "%.2f", it).toDouble()
        }

    var icon = R.drawable.icon_blood_oxygen_no_data_r2
    // Stays empty unless the user is premium and data exists, so the label Text renders nothing in
    // the other cases.
    var mainText = ""
    var emphasized = ""

    // The checks run in order Good, Fair, Not Optimal, so Fair means 0.92 up to but not including
    // 0.95. Not Optimal catches everything below 0.92.
    val scoreIsGood = { score: Double -> score >= 0.95 }
    val scoreIsFair = { score: Double -> score >= 0.92 }
    val scoreIsNotOptimal = { score: Double -> score < 0.92 }

    // Gray is kept for free users and for missing data; only the premium grades change it.
    var emphasisColor = Color.Gray

    if (avgSleepingBloodOxValue == null) {
        emphasized = "--"
        icon = R.drawable.icon_blood_oxygen_no_data_r2
    } else {
        // Uses the default locale and rounds to a whole percent, so 0.92 becomes "92% ". The
        // trailing space is part of the text.
        emphasized = String.format("%.0f", avgSleepingBloodOxValue * 100) + "% "
        icon = R.drawable.icon_blood_oxygen_free
        // Free users keep the free icon set above and get no grade text or color.
        if (isPremium) {
            if (scoreIsGood(avgSleepingBloodOxValue)) {
                icon = R.drawable.icon_blood_oxygen
                emphasisColor = AquaVerde
                mainText = "Good"
            } else if (scoreIsFair(avgSleepingBloodOxValue)) {
                icon = R.drawable.icon_blood_oxygen_fair
                emphasisColor = Squash
                mainText = "Fair"

            } else if (scoreIsNotOptimal(avgSleepingBloodOxValue)) {
                icon = R.drawable.icon_blood_oxygen_not_optimal
                emphasisColor = CherryRed
                mainText = "Not Optimal"

            }

        } else {
            icon = R.drawable.icon_blood_oxygen_free
        }
    }


    // The caller's onClick is wrapped in a new lambda, so each tap calls it with no arguments.
    GenericWidgetWrapper(title = "Avg. Sleeping Blood O2", onClick = { onClick() }) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {


            // Shows whichever drawable the grading above selected.
            Image(
                imageVector = ImageVector.vectorResource(icon),
                contentDescription = "",
                modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                alignment = Alignment.Center
            )


            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The grade label and the value sit side by side and are centered across the full
                // width.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = mainText,
                        color = Color.White,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                    )

                    Text(
                        text = emphasized,
                        color = emphasisColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                    )
                }

            }


        }


    }

}

@Preview(widthDp = 160, heightDp = 160, showBackground = true)
@Composable
private fun AvgSleepingBloodO2WidgetPreview_free_no_data() {
    // Free user with 0.95: the card shows "95% " in gray with the free icon and no label.
    AvgSleepingBloodO2Widget(
        sleepInfo = SleepInfoDbEntry().apply {
            bloodOxygenSleepInfo = BloodOxygenSleepInfoDbEntry().apply {
                this.avgSleepingBloodOx = 0.95
            }
        }, isPremium = false, onClick = {})
}

@Preview(widthDp = 160, heightDp = 160, showBackground = true)
@Composable
private fun AvgSleepingBloodO2WidgetPreview_premium_no_data() {
    // Builds an entry without assigning bloodOxygenSleepInfo, which exercises the no-data branch
    // if that value is null.
    AvgSleepingBloodO2Widget(sleepInfo = SleepInfoDbEntry(), isPremium = true, onClick = {})
}

@Preview(widthDp = 160, heightDp = 160, showBackground = true)
@Composable
private fun AvgSleepingBloodO2WidgetPreview_premium_good() {
    // The value is exactly 0.95, the lowest value that grades Good.
    AvgSleepingBloodO2Widget(sleepInfo = SleepInfoDbEntry().apply {
        bloodOxygenSleepInfo = BloodOxygenSleepInfoDbEntry().apply {
            this.avgSleepingBloodOx = 0.95


        }
    }, isPremium = true, onClick = {})
}

@Preview(widthDp = 160, heightDp = 160, showBackground = true)
@Composable
private fun AvgSleepingBloodO2WidgetPreview_premium_fair() {
    // The value is exactly 0.92, the lowest value that grades Fair.
    AvgSleepingBloodO2Widget(sleepInfo = SleepInfoDbEntry().apply {
        bloodOxygenSleepInfo = BloodOxygenSleepInfoDbEntry().apply {
            this.avgSleepingBloodOx = 0.92


        }
    }, isPremium = true, onClick = {})
}

@Preview(widthDp = 160, heightDp = 160, showBackground = true)
@Composable
private fun AvgSleepingBloodO2WidgetPreview_premium_not_opt() {
    // 0.90 is below 0.92, so this preview shows Not Optimal in CherryRed.
    AvgSleepingBloodO2Widget(sleepInfo = SleepInfoDbEntry().apply {
        bloodOxygenSleepInfo = BloodOxygenSleepInfoDbEntry().apply {
            this.avgSleepingBloodOx = 0.90


        }
    }, isPremium = true, onClick = {})
}


/*

 *  Avg. Sleeping Blood O2
 *
 *  -- if no data present
 *
 *
 *  ==========================
 *  -- for premium users
 *
 *  Score < 0.92 -   Not Optimal
 *  Score =< 0.94 -  Fair
 *  Score >= 0.95 -  Good
 * */
