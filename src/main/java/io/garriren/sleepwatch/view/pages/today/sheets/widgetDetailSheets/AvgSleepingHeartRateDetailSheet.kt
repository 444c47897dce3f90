/*
 * Builds the detail sheet for one day's average sleeping heart rate. The main composable reads the
 * rate and any sleeping-HR comparison percentiles from the entry, derives the display text, icon
 * and band colour, and collects a list of accordion sections (the two comparison sections only
 * when matching data exists). It hands that list and a header to GenericWidgetDetailSheet. The
 * header shows a progress bar only for premium users with a rate; calculateLinearProgress places
 * the rate on a bar split into six equal bands. The comparison helpers choose their text and graph
 * by premium status and body profile, and the previews render those combinations.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.ComparisonFeature
import io.garriren.sleepwatch.model.realmobjects.ComparisonFeatureDataDbEntry
import io.garriren.sleepwatch.model.realmobjects.ComparisonsDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.network.responses.BodyProfileResponse
import io.garriren.sleepwatch.network.responses.BodyProfileSex
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor1
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor3
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor5
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor6
import io.garriren.sleepwatch.util.fromDayToDayForDisplay
import io.garriren.sleepwatch.view.components.AccordionOption
import io.realm.kotlin.ext.realmListOf
import java.time.LocalDateTime
import java.util.Locale

/**
 * A null entry or a missing rate yields the no-data icon, "--", a gray outline and an expanded
 * first section; the comparison sections depend only on whether a SleepingHR comparison is
 * present.
 */
@SuppressLint("StringFormatMatches")
@Composable
fun AvgSleepingHeartRateDetailSheet(
    sleepInfoDbEntry: SleepInfoDbEntry?,
    isPremium: Boolean,
    currentDay: LocalDateTime,
    bodyProfile: BodyProfileResponse?,
    onClose: () -> Unit,
    expandAllOverride: Boolean = false,
    premiumUpsell: (useCaseId: Int) -> Unit
){
    // Null when either the entry or its rate is missing; this one value drives the icon, the
    // result text, the colour and the first section's default expansion.
    val sleepingHR = sleepInfoDbEntry?.sleepingHeartRate


    // ICON
    val iconRes = if(sleepingHR != null){
        R.drawable.icon_sleeping_hr_main_icon
    }else{
        R.drawable.icon_sleeping_hr_result_no_data
    }


    // SLEEP START / END
    val (sleepDayStartDisplay, sleepDayEndDisplay) = fromDayToDayForDisplay(day = currentDay)


    // RESULT DISPLAY TEXT
    val resultDisplayText = if(sleepingHR != null){
        // Rounds to a whole number using the default locale, e.g. 58.6 becomes "59"; the "bpm"
        // suffix is added by the header.
        String.format("%.0f", sleepingHR)
    }else{
        "--"
    }


    // COMPARISON SCORES
    // SETUP
    val sleepComparisonDataExists: MutableState<Boolean> = remember(sleepInfoDbEntry) {
        // Keyed on the entry object, so all three states start again from false/0.0 when a
        // different entry is passed in.
        mutableStateOf(false)
    }
    // Fractions kept at 0.0 until a SleepingHR comparison sets them; the helpers compare them with
    // .5 and multiply by 100.
    val comparisonSimilarUsers = remember(sleepInfoDbEntry) { mutableStateOf(0.0) }
    val comparisonEveryone = remember(sleepInfoDbEntry) { mutableStateOf(0.0) }

    // Runs on every composition and writes the states directly; if more than one comparison maps
    // to SleepingHR, the last one in the list sets the values.
    sleepInfoDbEntry?.comparisons?.data?.forEach { comparison ->
        val feature = ComparisonFeature.fromRaw(comparison.comparisonFeatureRaw)

        // Other features are skipped; when none matches, the flag stays false and both comparison
        // sections are left out of the list.
        if (feature == ComparisonFeature.SleepingHR) {
            sleepComparisonDataExists.value = true

            // The age-sex group percentile feeds the similar-users section, and the all-users
            // percentile feeds the everyone section.
            comparisonSimilarUsers.value = comparison.ageSexGroupPercentile // Similar users
            comparisonEveryone.value = comparison.allPercentile // All users
        }
    }


    // TEXT/BG  COLOR
    // OUTLINE (BG) COLOR / TEXT COLOR
    val textColor = if(sleepingHR == null || !isPremium){
        // Free users see gray even when a rate exists, so the band colour is shown only to premium
        // users.
        Color.Gray
    }else{
        // The ranges are closed and share their endpoints, and when takes the first match, so 58.0
        // falls in the 51.5..58.0 band. A rate of 66.0 lands in 64.5..71.0. A negative rate
        // matches no range and falls to the else colour.
        when(sleepingHR){
            in 0.0..51.5 -> sleepingHeartRateColor1
            in 51.5..58.0 -> Color(0xFFBCC4F1)
            in 58.0..64.5 -> sleepingHeartRateColor3
            in 64.5..71.0 -> Color(0xFFF77DA4)
            in 71.0..77.5 -> sleepingHeartRateColor5
            in 77.5..Double.MAX_VALUE -> sleepingHeartRateColor6

            else -> sleepingHeartRateColor1
        }
    }


    // ACCORDION OPTIONS

    val clipboardManager = LocalClipboardManager.current

    // listOfNotNull removes the null placeholders, so without comparison data the sheet has four
    // sections, in the order written here.
    val accordionOptions = listOfNotNull(
        // What does this mean?
        AccordionOption(
            title = stringResource(id = R.string.total_sleep_time_what_does_it_mean),
            defaultExpanded = expandAllOverride || sleepingHR == null
        ) {
            // Text with the rate when one exists, otherwise the not-enough-data text.
            Text(
                text = getWhatDoesItMeanText(sleepDayStartDisplay, sleepDayEndDisplay, sleepingHR),
                color = White,
                modifier = Modifier.padding(10.dp)
            )
        },

        // You vs Similar users...
        if(sleepComparisonDataExists.value){
            // The title is chosen by comparing the profile's sex with the MALE and FEMALE values;
            // a null profile or any other value gives the generic similar-users title.
            AccordionOption(
                title = if (bodyProfile != null && bodyProfile.sex == BodyProfileSex.MALE.sexValue) {
                    stringResource(id = R.string.average_sleeping_heart_rate_you_vs_similar_men_title)
                } else if (bodyProfile != null && bodyProfile.sex == BodyProfileSex.FEMALE.sexValue) {
                    stringResource(id = R.string.average_sleeping_heart_rate_you_vs_similar_women_title)
                } else {
                    stringResource(id = R.string.average_sleeping_heart_rate_you_vs_similar_users_title)
                },
                defaultExpanded = true
            ){
                // Turns the (Int) -> Unit callback into the () -> Unit the content helper takes;
                // remember keyed on the callback rebuilds the wrapper only when the callback
                // changes.
                val upsellUseCaseV1 = remember(premiumUpsell) { YouVsSimilarUsersUpsell(premiumUpsell) }
                // Always expanded by default; the percentile is read from state at the time this
                // content composes.
                getYouVsSimilarUsersContent(comparisonSimilarUsers.value, bodyProfile, isPremium = isPremium, sleepDayEndDisplay, premiumUpsell = upsellUseCaseV1)
            }
        }else{ null },

        // You vs All users
        if(sleepComparisonDataExists.value){
            AccordionOption(
                title = stringResource(id = R.string.average_sleeping_heart_rate_you_vs_all_users_title),
                defaultExpanded = true
            ){
                // Same wrapping as the similar-users section, but with the all-users wrapper.
                val upsellUseCaseV1 = remember(premiumUpsell) { YouVsAllUsersUpsell(premiumUpsell) }
                getYouVsEveryoneContent(comparisonEveryone.value, isPremium = isPremium, sleepDayEndDisplay, premiumUpsell = upsellUseCaseV1)
            }
        }else{ null },

        // Why...
        AccordionOption(
            title = stringResource(id = R.string.average_sleeping_heart_rate_details_why_track_average_sleeping_heart_rate_title),
            defaultExpanded = expandAllOverride
        ) {
            // Static explanation, collapsed unless expandAllOverride is set.
            Text(
                text = stringResource(R.string.average_sleeping_heart_rate_details_why_track_average_sleeping_heart_rate_text),
                color = White,
                modifier = Modifier.padding(10.dp)
            )
        },

        // Healthy tips...
        AccordionOption(
            title = stringResource(id = R.string.average_sleeping_heart_rate_details_healthy_tips_to_improve_title),
            defaultExpanded = expandAllOverride
        ) {
            // Static tips, collapsed unless expandAllOverride is set.
            Text(
                text = stringResource(R.string.average_sleeping_heart_rate_details_healthy_tips_to_improve_text),
                color = White,
                modifier = Modifier.padding(10.dp)
            )
        },

        // The science...
        AccordionOption(
            title = stringResource(id = R.string.average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_title),
            defaultExpanded = expandAllOverride
        ) {
            // Holds the science text, followed by one tappable row per reference.
            Column(
                modifier = Modifier.padding(10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                Text(
                    text = stringResource(R.string.average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_text),
                    color = White
                )

                // mapOf keeps insertion order, so the rows appear in the order listed; if two
                // labels resolve to the same string, only the later link is kept.
                val linkMap: Map<String, String> = mapOf(
                    stringResource(R.string.average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_1) to stringResource(
                        R.string.average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_link_1
                    ),
                    stringResource(R.string.average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_2) to stringResource(
                        R.string.average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_link_2
                    ),
                    stringResource(R.string.average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_3) to stringResource(
                        R.string.average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_link_3
                    ),
                    stringResource(R.string.average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_4) to stringResource(
                        R.string.average_sleeping_heart_rate_details_the_science_of_sleeping_heart_rate_link_4
                    )
                )

                // Each row shows the label, and a tap copies its link string to the clipboard
                // instead of opening it.
                for(entry in linkMap){
                    // clipboardManager is read once at the top of the composable and captured by
                    // each click lambda.
                    Row(modifier = Modifier
                        .padding(top = 10.dp)
                        .clickable { clipboardManager.setText(AnnotatedString(entry.value)) },
                        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top)
                    {
                        Text(
                            text = entry.key,
                            color = White
                        )
                    }
                }
            }
        },
    )


    // WHOLE TAD SHEET
    GenericWidgetDetailSheet(
        title = stringResource(R.string.average_sleeping_heart_rate_title),
        entry = sleepInfoDbEntry,
        currentDay = currentDay,
        accordionContent = accordionOptions,
        onClose = onClose,
        widgetContent = {
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                // Must sit inside BoxWithConstraints because the header is a
                // BoxWithConstraintsScope extension that sizes its icon from maxWidth; textColor
                // is used for both the text and the outline.
                AvgSleepingHeartRateDetailSheetHeader(
                    iconRes = iconRes,
                    bgColor = textColor,
                    resultDisplayText = resultDisplayText,
                    sleepingHeartRate = sleepingHR,
                    isPremium = isPremium,
                    premiumUpsellOnClick = premiumUpsell
                )
            }
        }
    )

}

/**
 * Icon, the rate in an outline of the band colour and, for premium users with a rate, its place on
 * the six-band bar. Free users tap it for the upsell.
 */
@Composable
private fun BoxWithConstraintsScope.AvgSleepingHeartRateDetailSheetHeader(
    iconRes: Int,
    bgColor: Color,
    resultDisplayText: String,
    sleepingHeartRate: Double?,
    isPremium: Boolean,
    premiumUpsellOnClick: (Int) -> Unit
) {
    // A quarter of the available width, e.g. 90.dp when maxWidth is 360.dp.
    val iconSize = maxWidth / 4
    // The click is enabled only for free users, so premium users can tap nothing here.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !isPremium, onClick = PremiumUpsellAtOne(premiumUpsellOnClick))
    ) {
        // Decorative image with no content description; the no-data icon is chosen by the caller.
        Image(painter = painterResource(id = iconRes), contentDescription = null, modifier = Modifier.size(iconSize))
        // Shows "-- bpm" when there is no rate.
        Text(
            text = "$resultDisplayText bpm",
            color = bgColor,
            style = MaterialTheme.typography.h3,
            modifier = Modifier
                .border(2.dp, bgColor, RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp)
        )
        // Without a rate there is nothing to place, and free users never see the bar.
        if (isPremium && sleepingHeartRate != null) {
            // The Double from calculateLinearProgress is narrowed to the Float that the indicator
            // takes.
            LinearProgressIndicator(
                progress = calculateLinearProgress(sleepingHeartRate).toFloat(),
                color = bgColor,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp)
            )
        }
    }
}

/**
 * Composable only because stringResource needs a composition. With a rate, 63.4 becomes "63 bpm"
 * and fills the template together with the day's start and end labels.
 */
@Composable
private fun getWhatDoesItMeanText(
    sleepDayStartDisplay: String,
    sleepDayEndDisplay: String,
    sleepingHeartRate: Double?
): String {
    // A null rate selects the fixed not-enough-data string, which takes no arguments.
    if(sleepingHeartRate != null){
        val sleepingHR = String.format("%.0f", sleepingHeartRate) + " bpm"

        return stringResource(R.string.average_sleeping_heart_rate_details_what_does_it_mean_text, sleepDayStartDisplay, sleepDayEndDisplay, sleepingHR)
    }else{
        return stringResource(R.string.average_sleeping_heart_rate_details_what_does_it_mean_not_enough_data_text)
    }
}

/**
 * The premium text reports the larger side of the split. A fraction of 0.9 gives "90%" with the
 * greater string. A fraction of 0.2 gives 100 - 20 = "80%" with the less string.
 */
@Composable
private fun getYouVsEveryoneContent(
    comparisonEveryone: Double,
    isPremium: Boolean,
    sleepDayEndDisplay: String,
    premiumUpsell: () -> Unit
) {
    // Free users never get the percentile value in text or in the graph.
    if (isPremium) {
        // The "less" branch truncates before subtracting, so 0.456 becomes 45 and then "55%".
        val pct = 100 * comparisonEveryone
        val text =
            if (comparisonEveryone >= .5) stringResource(R.string.average_sleeping_heart_rate_compare_to_everyone_greater, sleepDayEndDisplay, "${pct.toInt()}%")
            else stringResource(R.string.average_sleeping_heart_rate_compare_to_everyone_less, sleepDayEndDisplay, "${(100 - pct.toInt())}%")
        // Shown above the graph, which receives the raw fraction.
        Text(text = text, color = White, modifier = Modifier.padding(10.dp))

        ComparisonGraph(
            drawableId = R.drawable.img_comparison_graph_sleeping_hr,
            comparisonValue = comparisonEveryone,
            isPremium = isPremium,
            premiumUpsell = premiumUpsell
        )
    } else {
        // The free graph is built without a comparisonValue and with the free drawable.
        Text(text = stringResource(R.string.average_sleeping_heart_rate_compare_to_everyone_free), color = White, modifier = Modifier.padding(10.dp))
        ComparisonGraph(
            drawableId = R.drawable.img_comparison_graph_sleeping_hr_free,
            isPremium = isPremium,
            premiumUpsell = premiumUpsell
        )
    }
}

/**
 * The branch order matters: the free check comes first, so free users never reach the profile
 * checks, even when they have no profile.
 */
@Composable
private fun getYouVsSimilarUsersContent(
    comparisonSimilarUsers: Double,
    bodyProfile: BodyProfileResponse?,
    isPremium: Boolean,
    sleepDayEndDisplay: String,
    premiumUpsell: () -> Unit
) {
    when {
        // Free user
        !isPremium -> {
            Text(text = stringResource(R.string.average_sleeping_heart_rate_details_compare_to_users_like_you_free_text), color = White, modifier = Modifier.padding(10.dp))
            ComparisonGraph(
                drawableId = R.drawable.img_comparison_graph_sleeping_hr_free,
                isPremium = isPremium,
                premiumUpsell = premiumUpsell
            )
        }
        // Premium user missing body profile sex, prompt them to enter in body profile
        bodyProfile?.sex == null -> {
            // Reached by premium users with a null profile or a null sex; it shows the
            // missing-profile graph instead of a percentile.
            Text(text = stringResource(R.string.average_sleeping_heart_rate_details_compare_to_users_like_you_no_body_profile_text), color = White, modifier = Modifier.padding(10.dp))
            ComparisonGraph(
                drawableId = R.drawable.img_comparison_graph_sleeping_hr_body_profile_missing_premium,
                isPremium = isPremium,
                premiumUpsell = premiumUpsell
            )
        }
        // Premium user
        else -> {
            // The previous branch already handled a null profile or a null sex; the lowercased
            // value is inserted into the comparison string.
            val sex = bodyProfile.sex!!.lowercase()

            // Uses the same rule as the everyone section, e.g. 0.25 gives 25, so the less string
            // shows "75%".
            val pctStr =
                if (comparisonSimilarUsers >= .5) stringResource(R.string.average_sleeping_heart_rate_details_compare_to_users_like_you_greater_text, sleepDayEndDisplay, "${(100 * comparisonSimilarUsers).toInt()}%", sex)
                else stringResource(R.string.average_sleeping_heart_rate_details_compare_to_users_like_you_less_text, sleepDayEndDisplay, "${100 - (100 * comparisonSimilarUsers).toInt()}%", sex)

            Text(
                text = pctStr,
                color = White,
                modifier = Modifier.padding(10.dp)
            )

            // Receives the raw fraction, not the rounded percentage shown in the text.
            ComparisonGraph(
                drawableId = R.drawable.img_comparison_graph_sleeping_hr,
                comparisonValue = comparisonSimilarUsers,
                isPremium = isPremium,
                premiumUpsell = premiumUpsell
            )
        }
    }
}

/**
 * Splits the bar into six equal sixths, one per colour band, and interpolates linearly inside the
 * band. For 61.25: (61.25 - 58.0) / 6.5 = 0.5, then 0.5 / 6 + 2 / 6 ≈ 0.417.
 */
private fun calculateLinearProgress(feedbackScore: Double): Double {
    return if (feedbackScore <= 0)
        // Anything whose rounded value is above 120.0 falls to else and gives a full bar, and
        // 120.0 itself also gives 1.0.
        0.001
    else
        when (String.format(Locale.ROOT, "%.1f", feedbackScore).toDouble()) {
        in 0.0..51.5 ->
            ((feedbackScore - 0.0) / (51.5 - 0.0)) * (1.0 / 6)
        in 51.5..58.0 ->
            (((feedbackScore - 51.5) / (58.0 - 51.5)) * (1.0 / 6)) + (1.0 / 6)
        in 58.0..64.5 ->
            (((feedbackScore - 58.0) / (64.5 - 58.0)) * (1.0 / 6)) + (2.0 / 6)
        in 64.5..71.0 ->
            (((feedbackScore - 64.5) / (71.0 - 64.5)) * (1.0 / 6)) + (3.0 / 6)
        in 71.0..77.5 ->
            (((feedbackScore - 71.0) / (77.5 - 71.0)) * (1.0 / 6)) + (4.0 / 6)
        in 77.5..120.0 ->
            (((feedbackScore - 77.5) / (120.0 - 77.5)) * (1.0 / 6)) + (5.0 / 6)
        else -> 1.0
    }
}

/**
 * A free user with rate 50 and a SleepingHR comparison shows gray text, no bar, and both
 * comparison sections in their free form.
 */
@Preview(apiLevel = 1)
@Composable
private fun AvgSleepingHeartRateDetailSheetPreview_paid_state_1(){
    val sleepInfo = SleepInfoDbEntry()
    sleepInfo.sleepingHeartRate = 50.0

    val comparisons = ComparisonsDbEntry()
    val comparisonFeature = ComparisonFeatureDataDbEntry()

    // The comparison sections appear only if ComparisonFeature.fromRaw maps this raw value to
    // SleepingHR.
    comparisonFeature.comparisonFeatureRaw = "sleeping_hr"
    comparisonFeature.allPercentile = .9
    comparisonFeature.ageGroupPercentile = .9
    comparisonFeature.similarPercentile = .8
    // Only this value and allPercentile are read by the sheet; the age-group and similar
    // percentiles are unused here.
    comparisonFeature.ageSexGroupPercentile = .5

    comparisons.data = realmListOf(comparisonFeature)

    sleepInfo.comparisons = comparisons

    AvgSleepingHeartRateDetailSheet(
        sleepInfoDbEntry = sleepInfo,
        isPremium = false,
        currentDay = LocalDateTime.now(),
        bodyProfile = BodyProfileResponse(
            age = 40,
            birthdate = "2000-01-01",
            height = 5.5,
            weight = 120.0,
            sex = BodyProfileSex.MALE.sexValue
        ),
        onClose = {},
        expandAllOverride = false,
        premiumUpsell = {}
    )
}

/**
 * Premium with a null profile gives the generic similar-users title and the missing-profile
 * branch; rate 51 gives a bar of about 51 / 51.5 / 6 ≈ 0.165.
 */
@Preview(apiLevel = 1)
@Composable
private fun AvgSleepingHeartRateDetailSheetPreview_paid_state_2(){
    val sleepInfo = SleepInfoDbEntry()
    sleepInfo.sleepingHeartRate = 51.0

    val comparisons = ComparisonsDbEntry()
    val comparisonFeature = ComparisonFeatureDataDbEntry()

    comparisonFeature.comparisonFeatureRaw = "sleeping_hr"
    comparisonFeature.allPercentile = .9
    comparisonFeature.ageGroupPercentile = .9
    comparisonFeature.similarPercentile = .8
    comparisonFeature.ageSexGroupPercentile = .6

    comparisons.data = realmListOf(comparisonFeature)

    sleepInfo.comparisons = comparisons

    AvgSleepingHeartRateDetailSheet(
        sleepInfoDbEntry = sleepInfo,
        isPremium = true,
        currentDay = LocalDateTime.now(),
        bodyProfile = null,
        onClose = {},
        expandAllOverride = false,
        premiumUpsell = {}
    )
}

/**
 * Premium, male, rate 59, no comparisons, all sections expanded; the bar is (1 / 6.5) / 6 + 2 / 6
 * ≈ 0.359.
 */
@Preview(apiLevel = 1)
@Composable
private fun AvgSleepingHeartRateDetailSheetPreview_paid_state_3(){
    val sleepInfo = SleepInfoDbEntry()
    sleepInfo.sleepingHeartRate = 59.0

    AvgSleepingHeartRateDetailSheet(
        sleepInfoDbEntry = sleepInfo,
        isPremium = true,
        currentDay = LocalDateTime.now(),
        bodyProfile = BodyProfileResponse(
            age = 40,
            birthdate = "2000-01-01",
            height = 5.5,
            weight = 120.0,
            sex = BodyProfileSex.MALE.sexValue
        ),
        onClose = {},
        expandAllOverride = true,
        premiumUpsell = {}
    )
}

/**
 * Rate 120 rounds to 120.0, which is still in the last band, so the bar is exactly full and the
 * top-band colour is used.
 */
@Preview(apiLevel = 1)
@Composable
private fun AvgSleepingHeartRateDetailSheetPreview_paid_state_4(){
    val sleepInfo = SleepInfoDbEntry()
    sleepInfo.sleepingHeartRate = 120.0

    AvgSleepingHeartRateDetailSheet(
        sleepInfoDbEntry = sleepInfo,
        isPremium = true,
        currentDay = LocalDateTime.now(),
        bodyProfile = BodyProfileResponse(
            age = 40,
            birthdate = "2000-01-01",
            height = 5.5,
            weight = 120.0,
            sex = BodyProfileSex.MALE.sexValue
        ),
        onClose = {},
        expandAllOverride = false,
        premiumUpsell = {}
    )
}

/**
 * Rate 67 lies in the 64.5..71.0 band; the bar is (2.5 / 6.5) / 6 + 3 / 6 ≈ 0.564.
 */
@Preview(apiLevel = 1)
@Composable
private fun AvgSleepingHeartRateDetailSheetPreview_paid_state_5(){
    val sleepInfo = SleepInfoDbEntry()
    sleepInfo.sleepingHeartRate = 67.0

    AvgSleepingHeartRateDetailSheet(
        sleepInfoDbEntry = sleepInfo,
        isPremium = true,
        currentDay = LocalDateTime.now(),
        bodyProfile = BodyProfileResponse(
            age = 40,
            birthdate = "2000-01-01",
            height = 5.5,
            weight = 120.0,
            sex = BodyProfileSex.MALE.sexValue
        ),
        onClose = {},
        expandAllOverride = false,
        premiumUpsell = {}
    )
}

/**
 * Rate 80 gives about 0.843 on the bar. The everyone section shows the less text with 80%, and the
 * similar-men section shows the greater text with 60%.
 */
@Preview(apiLevel = 1)
@Composable
private fun AvgSleepingHeartRateDetailSheetPreview_paid_state_6(){
    val sleepInfo = SleepInfoDbEntry()
    sleepInfo.sleepingHeartRate = 80.0

    val comparisons = ComparisonsDbEntry()
    val comparisonFeature = ComparisonFeatureDataDbEntry()

    comparisonFeature.comparisonFeatureRaw = "sleeping_hr"
    comparisonFeature.allPercentile = .2
    comparisonFeature.ageGroupPercentile = .9
    comparisonFeature.similarPercentile = .8
    comparisonFeature.ageSexGroupPercentile = .6

    comparisons.data = realmListOf(comparisonFeature)

    sleepInfo.comparisons = comparisons

    AvgSleepingHeartRateDetailSheet(
        sleepInfoDbEntry = sleepInfo,
        isPremium = true,
        currentDay = LocalDateTime.now(),
        bodyProfile = BodyProfileResponse(
            age = 40,
            birthdate = "2000-01-01",
            height = 5.5,
            weight = 120.0,
            sex = BodyProfileSex.MALE.sexValue
        ),
        onClose = {},
        expandAllOverride = true,
        premiumUpsell = {}
    )
}

/**
 * Rate 70 for a free user: gray outline, no bar, tappable header, and no comparison sections
 * because no comparisons are set.
 */
@Preview(apiLevel = 1)
@Composable
private fun AvgSleepingHeartRateDetailSheetPreview_free_data(){
    val sleepInfo = SleepInfoDbEntry()
    sleepInfo.sleepingHeartRate = 70.0

    AvgSleepingHeartRateDetailSheet(
        sleepInfoDbEntry = sleepInfo,
        isPremium = false,
        currentDay = LocalDateTime.now(),
        bodyProfile = BodyProfileResponse(
            age = 40,
            birthdate = "2000-01-01",
            height = 5.5,
            weight = 120.0,
            sex = BodyProfileSex.MALE.sexValue
        ),
        onClose = {},
        expandAllOverride = false,
        premiumUpsell = {}
    )
}

/**
 * A default-constructed entry with no rate assigned and no comparisons set, for a free user with
 * default expansion.
 */
@Preview(apiLevel = 1)
@Composable
private fun AvgSleepingHeartRateDetailSheetPreview_free(){
    val sleepInfo = SleepInfoDbEntry()

    AvgSleepingHeartRateDetailSheet(
        sleepInfoDbEntry = sleepInfo,
        isPremium = false,
        currentDay = LocalDateTime.now(),
        bodyProfile = BodyProfileResponse(
            age = 40,
            birthdate = "2000-01-01",
            height = 5.5,
            weight = 120.0,
            sex = BodyProfileSex.MALE.sexValue
        ),
        onClose = {},
        premiumUpsell = {}
    )
}

/**
 * Same free, no-data setup with every section expanded through expandAllOverride.
 */
@Preview(apiLevel = 1)
@Composable
private fun AvgSleepingHeartRateDetailSheetPreview_free_expand_all_no_data(){
    val sleepInfo = SleepInfoDbEntry()

    AvgSleepingHeartRateDetailSheet(
        sleepInfoDbEntry = sleepInfo,
        isPremium = false,
        currentDay = LocalDateTime.now(),
        bodyProfile = BodyProfileResponse(
            age = 40,
            birthdate = "2000-01-01",
            height = 5.5,
            weight = 120.0,
            sex = BodyProfileSex.MALE.sexValue
        ),
        onClose = {},
        expandAllOverride = true,
        premiumUpsell = {}
    )
}

/**
 * A premium user with a default-constructed entry and no comparisons set, with default expansion.
 */
@Preview(apiLevel = 1)
@Composable
private fun AvgSleepingHeartRateDetailSheetPreview_paid(){
    val sleepInfo = SleepInfoDbEntry()

    AvgSleepingHeartRateDetailSheet(
        sleepInfoDbEntry = sleepInfo,
        isPremium = true,
        currentDay = LocalDateTime.now(),
        bodyProfile = BodyProfileResponse(
            age = 40,
            birthdate = "2000-01-01",
            height = 5.5,
            weight = 120.0,
            sex = BodyProfileSex.MALE.sexValue
        ),
        onClose = {},
        premiumUpsell = {}
    )
}

/**
 * Premium, no data assigned, with every remaining section expanded.
 */
@Preview(apiLevel = 1)
@Composable
private fun AvgSleepingHeartRateDetailSheetPreview_paid_expand_all_no_data(){
    val sleepInfo = SleepInfoDbEntry()

    AvgSleepingHeartRateDetailSheet(
        sleepInfoDbEntry = sleepInfo,
        isPremium = true,
        currentDay = LocalDateTime.now(),
        bodyProfile = BodyProfileResponse(
            age = 40,
            birthdate = "2000-01-01",
            height = 5.5,
            weight = 120.0,
            sex = BodyProfileSex.MALE.sexValue
        ),
        onClose = {},
        expandAllOverride = true,
        premiumUpsell = {}
    )
}
