/*
 * Renders the "Sleep Disruption" card on the Today page from one optional sleep entry, choosing an
 * icon, a text colour and a label from the entry's primary sleep active percent and the premium
 * flag. The composable first works out every display value as a plain local, then builds the
 * layout inside GenericWidgetWrapper, which gets the title and the click handler. The percent is
 * rounded to three decimals and sorted by five range checks. Premium users see a graded label,
 * while free users see a generic icon and only the numeric percentage. The preview functions below
 * pass hand-built entries through each branch.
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
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.ui.theme.aquaVerde
import io.garriren.sleepwatch.ui.theme.cherryRed
import io.garriren.sleepwatch.ui.theme.seafoam
import io.garriren.sleepwatch.ui.theme.squash
import io.garriren.sleepwatch.ui.theme.tangerine
import java.util.Locale

/**
 * Takes a nullable entry so the card can still render before any sleep data exists, in which case
 * it shows the no-data icon and a prompt.
 */
@Composable
fun SleepDisruptionWidget(
    isPremium: Boolean,
    sleepInfoDbEntry: SleepInfoDbEntry?,
    onClick: () -> Unit
) {

    // These defaults describe the no-score state: the prompt text, 14dp side padding and white
    // text are kept only when realScore stays null.
    var mainText = "Complete Report To Add";
    var modifierPadding = 14.dp;
    var fontColor: Color = Color.White;

    // Stays the no-data icon when the entry or its percent is null, and is replaced below once a
    // score exists.
    var iconResource = R.drawable.icon_sleep_disruption_no_data;

    // score rounded to three decimals; null when there is no primary sleep value
    val percent = sleepInfoDbEntry?.primarySleepActivePercent;
    val realScore: Double? = if(null == percent) {
        null
    }else{
        val format = "%.3f";
        String.format(Locale.US, format, percent).toDouble()
    };

    // Used only to build the minutes text once a score exists.
    val minutes = sleepInfoDbEntry?.primarySleepActiveMinutes;

    // Each upper bound is inclusive and the next range starts just above it, so the five checks do
    // not overlap; for example 0.040 is Moderate and 0.041 is High.
    val scoreIsMinimal = { score: Double -> score <= 0.01 };
    val scoreIsLow = { score: Double -> score > 0.01 && score <= 0.025 };
    val scoreIsModerate = { score: Double -> score > 0.025 && score <= 0.04 };
    val scoreIsHigh = { score: Double -> score > 0.04 && score <= 0.057 };
    val scoreIsVeryHigh = { score: Double -> score > 0.057 && score <= 0.100 };

    // With a score the padding drops to zero and the text becomes the minutes in brackets, e.g. 42
    // gives "(42m)".
    if(null != realScore) {
        modifierPadding = 0.dp;
        mainText = "(${minutes?.toInt()}m)";

        // Only premium users get a graded label; each label starts with a space so it sits apart
        // from the percentage printed before it.
        if(true == isPremium){

            // The first matching range wins and sets the icon, colour and label together, so all
            // three always come from the same grade.
            if(scoreIsMinimal(realScore)) {
                iconResource = R.drawable.icon_sleep_disruption_minimal;
                fontColor = aquaVerde;
                mainText = " Minimal";
            }else if(scoreIsLow(realScore)){
                iconResource = R.drawable.icon_sleep_disruption_low;
                fontColor = seafoam;
                mainText = " Low";
            }else if(scoreIsModerate(realScore)) {
                iconResource = R.drawable.icon_sleep_disruption_moderate;
                fontColor = squash;
                mainText = " Moderate";
            }else if(scoreIsHigh(realScore)) {
                iconResource = R.drawable.icon_sleep_disruption_high;
                fontColor = tangerine;
                mainText = " High";
            }else if(scoreIsVeryHigh(realScore)) {
                iconResource = R.drawable.icon_sleep_disruption_very_high;
                fontColor = cherryRed;
                mainText = " Very High";
            }
        }else{
            //free user
            iconResource = R.drawable.icon_sleep_disruption_free;
        }
    }

    // The lambda wraps onClick so the wrapper calls the caller's handler on each tap.
    GenericWidgetWrapper(title = "Sleep Disruption", onClick = { onClick() }){

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The icon picked above is loaded as a vector resource and centred horizontally in the
            // column.
            Image(
                imageVector = ImageVector.vectorResource(iconResource),
                contentDescription = "",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                alignment = Alignment.Center
            );

            //score row
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(
                        top = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // The inner row fills the full width and centres its children, so the percentage
                // and label sit together in the middle.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {

                    // Shows the score as a percentage with one decimal, e.g. 0.025 gives "2.5%".
                    // This format call uses the device's default locale, so the separator may
                    // differ from the one used when rounding.
                    if (realScore != null) {
                        Text(
                            String.format("%.1f", realScore * 100.0) + "%",
                            color = Color.White,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center
                        )
                    }

                    // Premium users always see this text: the graded label when a score exists,
                    // otherwise the default prompt with 14dp padding.
                    if (true == isPremium) {
                        Text(
                            mainText,
                            modifier = Modifier.padding(
                                start = modifierPadding,
                                end = modifierPadding
                            ),
                            color = fontColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center
                        )
                    }

                    // The only case where a free user sees text besides the percentage: no score
                    // yet, so the prompt is shown.
                    if (false == isPremium && null == realScore) {
                        //Complete Report To Add
                        Text(
                            mainText,
                            modifier = Modifier.padding(
                                start = modifierPadding,
                                end = modifierPadding
                            ),
                            color = fontColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center
                        )
                    }

                }

            }
        }
    };
}

@Composable
@Preview(showBackground = true, name = "Today - SleepDisruption (Free User with Complete Report)")
fun SleepDisruptionWidgetPreview_Free_Complete() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        val SleepInfoDbEntry_Current:SleepInfoDbEntry = SleepInfoDbEntry();
        SleepInfoDbEntry_Current.primarySleepActivePercent = 0.05;

        SleepDisruptionWidget(isPremium = false,
            sleepInfoDbEntry = SleepInfoDbEntry_Current,
            onClick = {})
        // The weighted empty column takes up the rest of the row, which keeps the widget at the
        // start edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
        }
    }
}

@Composable
@Preview(showBackground = true, name = "Today - SleepDisruption (Paid User with Incomplete Report)")
fun SleepDisruptionWidgetPreview_Paid_Incomplete() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Depends on whatever a freshly built entry holds for its percent to show the
        // incomplete-report state.
        SleepDisruptionWidget(isPremium = true, sleepInfoDbEntry = SleepInfoDbEntry(), onClick = {})
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
        }
    }
}

@Composable
@Preview(showBackground = true, name = "Today - SleepDisruption (Paid User with Minimal Report)")
fun SleepDisruptionWidgetPreview_Paid_Minimal() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        val SleepInfoDbEntry_Current:SleepInfoDbEntry = SleepInfoDbEntry();
        // 0.0 is at or below 0.01, so the card shows Minimal and "0.0%".
        SleepInfoDbEntry_Current.primarySleepActivePercent = 0.0;

        SleepDisruptionWidget(isPremium = true, sleepInfoDbEntry = SleepInfoDbEntry_Current, onClick = {})
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
        }

    }
}

@Composable
@Preview(showBackground = true, name = "Today - SleepDisruption (Paid User with Low Report)")
fun SleepDisruptionWidgetPreview_Paid_Low() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        val SleepInfoDbEntry_Current:SleepInfoDbEntry = SleepInfoDbEntry();
        // 0.020 lies in the range above 0.01 up to 0.025, so it shows Low and "2.0%".
        SleepInfoDbEntry_Current.primarySleepActivePercent = 0.020;

        SleepDisruptionWidget(isPremium = true, sleepInfoDbEntry = SleepInfoDbEntry_Current, onClick = {})
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
        }

    }
}

@Composable
@Preview(showBackground = true, name = "Today - SleepDisruption (Paid User with Moderate Report)")
fun SleepDisruptionWidgetPreview_Paid_Moderate() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        val SleepInfoDbEntry_Current:SleepInfoDbEntry = SleepInfoDbEntry();
        // 0.030 lies in the range above 0.025 up to 0.04, so it shows Moderate and "3.0%".
        SleepInfoDbEntry_Current.primarySleepActivePercent = 0.030;

        SleepDisruptionWidget(isPremium = true, sleepInfoDbEntry = SleepInfoDbEntry_Current, onClick = {})

    }
}

@Composable
@Preview(showBackground = true, name = "Today - SleepDisruption (Paid User with High Report)")
fun SleepDisruptionWidgetPreview_Paid_High() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        val SleepInfoDbEntry_Current:SleepInfoDbEntry = SleepInfoDbEntry();
        // 0.050 lies in the range above 0.04 up to 0.057, so it shows High and "5.0%".
        SleepInfoDbEntry_Current.primarySleepActivePercent = 0.050;

        SleepDisruptionWidget(isPremium = true, sleepInfoDbEntry = SleepInfoDbEntry_Current, onClick = {})

    }
}

@Composable
@Preview(showBackground = true, name = "Today - SleepDisruption (Paid User with Very High Report)")
fun SleepDisruptionWidgetPreview_Paid_VeryHigh() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        val SleepInfoDbEntry_Current:SleepInfoDbEntry = SleepInfoDbEntry();
        // 0.084 lies in the range above 0.057 up to 0.100, so it shows Very High and "8.4%".
        SleepInfoDbEntry_Current.primarySleepActivePercent = 0.084;

        SleepDisruptionWidget(isPremium = true, sleepInfoDbEntry = SleepInfoDbEntry_Current, onClick = {})

    }
}
