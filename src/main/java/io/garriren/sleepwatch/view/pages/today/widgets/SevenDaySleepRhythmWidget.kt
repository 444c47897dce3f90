/*
 * Renders a card that shows the week's sleep rhythm as a whole percentage, with an icon and, for
 * premium users, a coloured category label. RhythmWidget starts from placeholder values and
 * overwrites them from the entry's sleepRhythm fraction. It then passes the results, with a fixed
 * title and the click handler, to GenericWidgetWrapper. The preview functions call it with fixed
 * fractions to show each branch.
 */
package io.garriren.sleepwatch.view.pages.today.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import io.garriren.sleepwatch.ui.theme.AquaVerde
import io.garriren.sleepwatch.ui.theme.CherryRed
import io.garriren.sleepwatch.ui.theme.ElectricBlue

@Composable
fun RhythmWidget(
    sleepInfoDbEntry: SleepInfoDbEntry?,
    isPremium: Boolean = false,
    onClick: () -> Unit
) {
    // These placeholders stay in place when the entry or its sleepRhythm is null: "--%", the
    // not-enough-data icon and an empty category, so the grey text colour has nothing to show.
    var widgetText = "--%"
    var icon: Int = R.drawable.icon_sleep_rhythm_not_enough_data
    var textColor = Color.Gray
    var rhythmCategory = ""

    if (sleepInfoDbEntry != null) {
        if(sleepInfoDbEntry.sleepRhythm != null){
            // toBigDecimal works from the Double's decimal text, so moving the point two places
            // and truncating turns 0.799 into 79.9 and then 79. This avoids the binary rounding
            // error that multiplying the Double by 100 can produce.
            val rhythmAsPercent = sleepInfoDbEntry.sleepRhythm!!.toBigDecimal().movePointRight(2).toInt()
            widgetText = "$rhythmAsPercent%"
            if (isPremium) {
                // The bands meet at whole numbers because the value was truncated. 65 is
                // Irregular, 66 to 79 is Regular, and 80 or more falls to else as Good.
                when (rhythmAsPercent) {
                    in 0..65 -> {
                        icon = R.drawable.icon_sleep_rhythm_irregular
                        textColor = CherryRed
                        // Each category text starts with a space so it reads apart from the
                        // percentage in the shared Row.
                        rhythmCategory = " Irregular"
                    }
                    in 66..79 -> {
                        icon = R.drawable.icon_sleep_rhythm_regular
                        textColor = ElectricBlue
                        rhythmCategory = " Regular"
                    }
                    else -> {
                        icon = R.drawable.icon_sleep_rhythm_good
                        textColor = AquaVerde
                        rhythmCategory = " Good"
                    }
                }
            }else{
                // is not premium
                icon = R.drawable.icon_sleep_rhythm_free
            }
        }

    }

    GenericWidgetWrapper(
        title = "7-Day Sleep Rhythm",
        onClick = onClick
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Image(
                imageVector = ImageVector.vectorResource(id = icon),
                contentDescription = "",
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .align(Alignment.CenterHorizontally),
                alignment = Alignment.Center
            )
            Row(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The percentage is always white; only the category text takes the band colour.
                Text(text = widgetText, color = Color.White, fontSize = 16.sp)
                Text(text = rhythmCategory, color = textColor, fontSize = 16.sp)
            }
        }
    }
}

/*
Previews
Preview widget : on not enough data
 */

@Preview(name = "Benchmark Rhythm Widget : not enough data")
@Composable
fun SleepRhythmWidgetPreview_no_data() {
    // This shows the placeholder state only if a newly built SleepInfoDbEntry has a null
    // sleepRhythm.
    RhythmWidget(
        sleepInfoDbEntry = SleepInfoDbEntry(),
        isPremium = true,
        onClick = {}
    )
}

@Preview(name = "Benchmark Rhythm Widget : not premium")
@Composable
fun SleepRhythmWidgetPreview_free() {
    // It uses the same 0.95 as the good-rhythm preview, so the two previews differ only in what
    // isPremium hides.
    val entry = SleepInfoDbEntry()
    entry.sleepRhythm = 0.95
    RhythmWidget(
        sleepInfoDbEntry = entry,
        isPremium = false,
        onClick = {}
    )
}

/*
Previews
Preview widget : for good sleep rhythm
 */
@Preview(name = "Benchmark Rhythm Widget : good rhythm")
@Composable
fun SleepRhythmWidgetPreview_good() {
    val entry = SleepInfoDbEntry()
    // 0.95 gives 95%, which is above 79, so it lands in the Good branch.
    entry.sleepRhythm = 0.95
    RhythmWidget(
        sleepInfoDbEntry = entry,
        isPremium = true,
        onClick = {}
    )
}

/*
Previews
Preview widget : for regular sleep rhythm
 */

@Preview(name = "Benchmark Rhythm Widget : regular rhythm")
@Composable
fun SleepRhythmWidgetPreview_regular() {
    val entry = SleepInfoDbEntry()
    // 0.799 truncates to 79, the top of the Regular band.
    entry.sleepRhythm = 0.799
    RhythmWidget(
        sleepInfoDbEntry = entry,
        isPremium = true,
        onClick = {}
    )
}

/*
Previews
Preview widget : for irregular sleep rhythm
 */

@Preview(name = "Benchmark Rhythm Widget : irregular rhythm")
@Composable
fun SleepRhythmWidgetPreview_irregular() {
    val entry = SleepInfoDbEntry()
    // 0.65 becomes 65, the top of the Irregular band.
    entry.sleepRhythm = 0.65
    RhythmWidget(
        sleepInfoDbEntry = entry,
        isPremium = true,
        onClick = {}
    )
}
