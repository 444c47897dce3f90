/*
 * Builds the detail sheet for one night's average sleeping HRV, read from the entry's
 * misc.avgSleepingHRV60secSDNN. AvgSleepingHRVDetailSheet works out the icon, band colour and
 * display string from that value and the premium flag. It then scans the entry's comparisons for
 * the HRV feature to fill remembered percentile state, builds the accordion sections, and passes
 * them with the header to GenericWidgetDetailSheet. The two comparison sections, drawn by the
 * private helpers, are included only when a matching comparison was found. Previews cover the free
 * case, the no-data case and one value in each colour band.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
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
import io.garriren.sleepwatch.model.realmobjects.MiscDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.network.responses.BodyProfileResponse
import io.garriren.sleepwatch.network.responses.BodyProfileSex
import io.garriren.sleepwatch.ui.theme.avgSleepingHRVWidgetFree
import io.garriren.sleepwatch.ui.theme.avgSleepingHRVWidgetNoData
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor1
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor2
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor3
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor4
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor5
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor6
import io.garriren.sleepwatch.util.fromDayToDayForDisplay
import io.garriren.sleepwatch.view.components.AccordionOption
import io.realm.kotlin.ext.realmListOf
import java.time.LocalDateTime

/**
 * premiumUpsell takes an Int. Both comparison sections call it with 0, while the header receives
 * the callback unchanged. expandAllOverride opens the sections that start closed; the two
 * comparison sections always start open.
 */
@Composable
fun AvgSleepingHRVDetailSheet(
    sleepInfoDbEntry: SleepInfoDbEntry?,
    isPremium: Boolean,
    currentDay: LocalDateTime,
    bodyProfile: BodyProfileResponse?,
    onClose: () -> Unit,
    expandAllOverride: Boolean = false,
    premiumUpsell: (Int) -> Unit
) {

    // Read here because the science rows' click handlers run outside composition and cannot read a
    // composition local themselves.
    val clipboard = LocalClipboardManager.current
    // This is null when the entry, its misc or the value is missing, and every no-data branch
    // below depends on this one null.
    val avgSleepingHRV = sleepInfoDbEntry?.misc?.avgSleepingHRV60secSDNN

    // Free users start with the free icon and premium users with the no-data icon. The icon is
    // replaced by the main icon only when a value exists and the user is premium.
    var icon = if (isPremium) {
        R.drawable.icon_sleeping_hrv_result_no_data
    } else {
        R.drawable.icon_sleeping_hrv_result_free
    }
    // Both strings are format arguments of the info text, but only the end string reaches the
    // comparison sentences.
    val (displaySleepStart, displaySleepEnd) = fromDayToDayForDisplay(currentDay)
    // Keyed on sleepInfoDbEntry, so switching to another night's entry resets these to false and
    // 0.0 before the scan below fills them again.
    val hasComparison = remember(sleepInfoDbEntry) { mutableStateOf(false) }
    val compareSimilar = remember(sleepInfoDbEntry) { mutableStateOf(0.0) }
    val compareAll = remember(sleepInfoDbEntry) { mutableStateOf(0.0) }
    // %.0f rounds to whole numbers, so 36.6 becomes "37". A null value becomes "--", which the
    // header shows without the ms unit.
    val avgSleepingHRVfromBackendString = if (avgSleepingHRV != null) {
        "%.0f".format(avgSleepingHRV)
    } else {
        "--"
    }
    // A free user with a value keeps avgSleepingHRVWidgetFree, because the banding below runs only
    // for premium users.
    var typeColor = if (avgSleepingHRV == null) {
            avgSleepingHRVWidgetNoData
        } else {
            avgSleepingHRVWidgetFree
        }

    // Colour band by HRV value; the first matching band wins
    if (avgSleepingHRV != null && isPremium) {
        icon = R.drawable.icon_sleeping_hrv_main_icon
        // The ranges are closed, so a boundary such as 16.0 lies in two bands and takes the
        // earlier one, color6. A value above 100.0 or below 0.0 matches no band: it keeps
        // avgSleepingHRVWidgetFree but still gets the main icon.
        if (avgSleepingHRV in 0.0..16.0) {
            typeColor = sleepingHeartRateColor6
        } else if (avgSleepingHRV in 16.0..32.0) {
            typeColor = sleepingHeartRateColor5
        } else if (avgSleepingHRV in 32.0..48.0) {
            typeColor = sleepingHeartRateColor4
        } else if (avgSleepingHRV in 48.0..64.0) {
            typeColor = sleepingHeartRateColor3
        } else if (avgSleepingHRV in 64.0..80.0) {
            typeColor = sleepingHeartRateColor2
        } else if (avgSleepingHRV in 80.0..100.0) {
            typeColor = sleepingHeartRateColor1
        }
    }

    // This runs during composition. hasComparison is never set back to false here; the remembered
    // state is recreated when sleepInfoDbEntry changes.
    sleepInfoDbEntry?.comparisons?.data?.forEach {
        // If several entries carry this feature, the last one in the list sets the values. The
        // similar-users figure is taken from ageGroupPercentile.
        if (ComparisonFeature.fromRaw(it.comparisonFeatureRaw) == ComparisonFeature.AverageSleepingHRV) {
            hasComparison.value = true
            compareAll.value = it.allPercentile
            compareSimilar.value = it.ageGroupPercentile
        }
    }

    // Opens by default when there is no value, so the not-enough-data text shows without a tap.
    val infoBox = AccordionOption(
        title = stringResource(R.string.hr_dip_what_does_it_mean_title),
        defaultExpanded = avgSleepingHRV == null || expandAllOverride
    ) {
        if (avgSleepingHRV != null) {
            // toInt truncates, so 36.6 reads as 36 in this sentence.
            Text(
                text = stringResource(
                    R.string.sleep_hrv_what_does_it_mean_extra_1_text,
                    displaySleepStart,
                    displaySleepEnd,
                    avgSleepingHRV.toInt().toString()
                ),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
            // The empty contentDescription is passed as given, so the image has no spoken label.
            Image(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(R.drawable.img_hrv_what_does_it_mean),
                contentDescription = "",
                contentScale = ContentScale.FillWidth
            )
            Text(
                text = stringResource(R.string.sleep_hrv_what_does_it_mean_extra_2_text),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        } else {
            Text(stringResource(R.string.sleep_hrv_what_does_it_mean_not_enough_data_text), Modifier.padding(10.dp), color = Color.White)
        }
    }
    // Built on every composition but shown only when hasComparison is true. Without a comparison
    // its percentile stays 0.0.
    val youVsSimilarUsers = AccordionOption(
        title = stringResource(R.string.total_sleep_time_goal_you_vs_similar_others_title),
        defaultExpanded = true
    ) {
        getYouVsSimilarUsersContent(
            compareSimilar.value,
            bodyProfile,
            isPremium,
            displaySleepEnd,
            premiumUpsell = { premiumUpsell(0) }
        )
    }

    // Unlike the similar-users section, this one ignores bodyProfile, so premium users see a
    // percentile even without a sex set.
    val youVsEveryone = AccordionOption(
        title = stringResource(R.string.average_sleeping_heart_rate_you_vs_all_users_title),
        defaultExpanded = true
    ) {
        getYouVsEveryoneContent(compareAll.value, isPremium, displaySleepEnd, premiumUpsell = { premiumUpsell(0) })
    }

    // Starts closed unless expandAllOverride is set, as do the tips and science sections.
    val whyTrack = AccordionOption(
        title = stringResource(R.string.sleep_hrv_why_track_sleep_hrv_title),
        defaultExpanded = expandAllOverride
    ) {
        Text(
            stringResource(R.string.sleep_hrv_why_track_sleep_hrv_text),
            Modifier.padding(10.dp),
            color = Color.White
        )
    }

    val tips = AccordionOption(
        title = stringResource(R.string.average_sleeping_heart_rate_details_healthy_tips_to_improve_title),
        defaultExpanded = expandAllOverride
    ) {
        // Weights 1 and 0.52 give the tips list 1/1.52 of the row width, about 66%, and leave the
        // rest empty.
        Row(horizontalArrangement = Arrangement.SpaceBetween) {
            HeartRateTipsList(
                listOf(
                    R.drawable.icon_sleeping_hrv_main_icon,
                    R.drawable.baseline_favorite_24,
                    R.drawable.icon_sleeping_hr_main_icon
                ),
                modifier = Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.weight(0.52f))
        }
    }

    val science = AccordionOption(stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_title), defaultExpanded = expandAllOverride) {
        Column(modifier = Modifier.padding(10.dp)) {
            Text(
                stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_text),
                color = Color.White
            )
            // Each pair maps a displayed title to a link string. mapOf keeps one entry per key, so
            // two titles that resolve to the same text would keep only the later link.
            val mapOfTexts = mapOf(
                stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_1) to stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_link_1),
                stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_2) to stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_link_2),
                stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_3) to stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_link_3),
                stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_4) to stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_link_4),
                stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_5) to stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_link_5),
                stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_6) to stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_link_6),
                stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_7) to stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_link_7),
                stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_8) to stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_link_8),
                stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_9) to stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_link_9),
                stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_10) to stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_link_10),
                stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_11) to stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_link_11),
                stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_12) to stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_link_12),
                stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_13) to stringResource(R.string.sleep_hrv_the_science_of_sleep_hrv_link_13)
            )
            mapOfTexts.forEach {
                // Tapping a title only copies its paired link text to the clipboard; nothing is
                // opened.
                Row(modifier = Modifier.padding(top = 10.dp).clickable {
                    clipboard.setText(AnnotatedString(it.value))
                }) {
                    Text(text = it.key, color = Color.White)
                }
            }
        }
    }

    // listOfNotNull drops both comparison sections when no HRV comparison was found. The remaining
    // order is info, comparisons, why-track, tips, science.
    GenericWidgetDetailSheet(
        title = stringResource(R.string.sleep_hrv_title),
        entry = sleepInfoDbEntry,
        currentDay = currentDay,
        widgetContent = {
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                avgSleepingHRVHeader(
                    avg = avgSleepingHRV,
                    isPremium = isPremium,
                    type = icon,
                    typeColor = typeColor,
                    avgSleepingHRVfromBackendString = avgSleepingHRVfromBackendString,
                    premiumUpsell = premiumUpsell,
                )
            }
        },
        accordionContent = listOfNotNull(
            infoBox,
            if (hasComparison.value) youVsSimilarUsers else null,
            if (hasComparison.value) youVsEveryone else null,
            whyTrack,
            tips,
            science
        ),
        onClose = onClose,
    )
}

/**
 * There are three cases. Free users get the upsell text and the free graph. Premium users whose
 * body profile has no sex get a prompt and the missing-profile graph. Only the rest see a
 * percentile sentence and a graph that is given the value.
 */
@Composable
private fun getYouVsSimilarUsersContent(
    compareSimilar: Double,
    bodyProfile: BodyProfileResponse?,
    isPremium: Boolean,
    displaySleepEnd: String,
    premiumUpsell: () -> Unit
) {
    if (!isPremium) {
        Text(
            stringResource(R.string.sleep_hrv_compare_to_users_like_you_go_premium_text),
            Modifier.padding(10.dp),
            color = Color.White
        )
        ComparisonGraph(
            drawableId = R.drawable.img_comparison_graph_sleeping_hrv_free,
            comparisonValue = null,
            isPremium = isPremium,
            premiumUpsell = premiumUpsell
        )
    } else {
        // A null bodyProfile also takes this branch, because the safe call yields null.
        if (bodyProfile?.sex == null) {
            Text(
                stringResource(R.string.sleep_hrv_compare_to_users_like_you_no_body_profile_text),
                Modifier.padding(10.dp),
                color = Color.White
            )
            ComparisonGraph(
                drawableId = R.drawable.img_comparison_graph_sleeping_hrv_body_profile_missing_premium,
                comparisonValue = null,
                isPremium = isPremium,
                premiumUpsell = premiumUpsell
            )
        } else {
            // The Double goes through its decimal string into BigDecimal, so 0.32 becomes exactly
            // 32. Multiplying in Double can land just below, as 0.29 * 100 does. toInt then
            // truncates, so 0.505 becomes 50.
            val compareSimilarPercent = compareSimilar.toBigDecimal().movePointRight(2).toInt()
            // At 0.5 or above, the greater text shows the percent as it is. Below 0.5, the less
            // text shows 100 minus it, so 0.32 gives 32 and then "68%".
            if (compareSimilar >= 0.5) {
                Text(
                    stringResource(
                        R.string.sleep_hrv_compare_to_users_like_you_greater_text,
                        displaySleepEnd,
                        "$compareSimilarPercent%"
                    ),
                    Modifier.padding(10.dp),
                    color = Color.White
                )
            } else {
                Text(
                    stringResource(
                        R.string.sleep_hrv_compare_to_users_like_you_less_text,
                        displaySleepEnd,
                        "${100 - compareSimilarPercent}%"
                    ),
                    Modifier.padding(10.dp),
                    color = Color.White
                )
            }
            ComparisonGraph(
                drawableId = R.drawable.img_comparison_graph_sleeping_hrv,
                comparisonValue = compareSimilar,
                isPremium = isPremium,
                premiumUpsell = premiumUpsell
            )
        }
    }
}

/**
 * Works the same way as the similar-users helper but has no body-profile case. A free user gets
 * the free graph and no percentile.
 */
@Composable
private fun getYouVsEveryoneContent(
    compareAll: Double,
    isPremium: Boolean,
    displaySleepEnd: String,
    premiumUpsell: () -> Unit
) {
    if (!isPremium) {
        Text(
            stringResource(R.string.sleep_hrv_compare_to_all_users_free_text),
            Modifier.padding(10.dp),
            color = Color.White
        )
        ComparisonGraph(
            drawableId = R.drawable.img_comparison_graph_sleeping_hrv_free,
            comparisonValue = null,
            isPremium = isPremium,
            premiumUpsell = premiumUpsell
        )
    } else {
        // Exactly 0.5 becomes 50 and takes the greater text. 0.32 takes the less text with "68%",
        // using the same truncating BigDecimal conversion.
        if (compareAll >= 0.5) {
            Text(
                stringResource(
                    R.string.sleep_hrv_compare_to_all_users_greater_text,
                    displaySleepEnd,
                    "${compareAll.toBigDecimal().movePointRight(2).toInt()}%"
                ),
                Modifier.padding(10.dp),
                color = Color.White
            )
        } else {
            Text(
                stringResource(
                    R.string.sleep_hrv_compare_to_all_users_less_text,
                    displaySleepEnd,
                    "${100 - compareAll.toBigDecimal().movePointRight(2).toInt()}%"
                ),
                Modifier.padding(10.dp),
                color = Color.White
            )
        }
        ComparisonGraph(
            drawableId = R.drawable.img_comparison_graph_sleeping_hrv,
            comparisonValue = compareAll,
            isPremium = isPremium,
            premiumUpsell = premiumUpsell
        )
    }
}

@Preview
@Composable
private fun AvgSleepingHRVDetailSheetSheetPreview_free() {
    // An empty entry has no misc, so the sheet shows the free icon, "--", and no comparison
    // sections.
    val entry = SleepInfoDbEntry()
    val currentDay = LocalDateTime.now()

    // A sex is set so the premium previews can reach the percentile branch instead of the
    // missing-profile one.
    val bodyProfile = BodyProfileResponse(
        10, "2",
        2.3, 2.3, sex = BodyProfileSex.MALE.sexValue
    )
    AvgSleepingHRVDetailSheet(entry, false, currentDay, bodyProfile, {}, premiumUpsell = {})
}

@Preview
@Composable
private fun AvgSleepingHRVDetailSheetPreview_premium() {
    // Premium with no value: the no-data icon and colour appear, and the info section opens by
    // default with the not-enough-data text.
    val entry = SleepInfoDbEntry()
    val currentDay = LocalDateTime.now()

    val bodyProfile = BodyProfileResponse(
        10, "2",
        2.3, 2.3, sex = BodyProfileSex.MALE.sexValue
    )
    AvgSleepingHRVDetailSheet(entry, true, currentDay, bodyProfile, {}, premiumUpsell = {})
}

@Preview
@Composable
private fun AvgSleepingHRVDetailSheetPreview_premium_lower() {
    val entry = SleepInfoDbEntry()
    // 13.0 falls in the 0 to 16 band and shows color6.
    entry.misc = MiscDbEntry().apply {
        avgSleepingHRV60secSDNN = 13.0
    }
    val currentDay = LocalDateTime.now()

    val bodyProfile = BodyProfileResponse(
        10, "2",
        2.3, 2.3, sex = BodyProfileSex.MALE.sexValue
    )
    AvgSleepingHRVDetailSheet(entry, true, currentDay, bodyProfile, {}, premiumUpsell = {})
}

@Preview
@Composable
private fun AvgSleepingHRVDetailSheetPreview_premium_2() {
    val entry = SleepInfoDbEntry()
    // 30.0 falls in the 16 to 32 band and shows color5.
    entry.misc = MiscDbEntry().apply {
        avgSleepingHRV60secSDNN = 30.0
    }
    val currentDay = LocalDateTime.now()

    val bodyProfile = BodyProfileResponse(
        10, "2",
        2.3, 2.3, sex = BodyProfileSex.MALE.sexValue
    )
    AvgSleepingHRVDetailSheet(entry, true, currentDay, bodyProfile, {}, premiumUpsell = {})
}

@Preview
@Composable
private fun AvgSleepingHRVDetailSheetPreview_premium_3() {
    val entry = SleepInfoDbEntry()
    // 36.0 falls in the 32 to 48 band and shows color4.
    entry.misc = MiscDbEntry().apply {
        avgSleepingHRV60secSDNN = 36.0
    }
    val currentDay = LocalDateTime.now()

    val bodyProfile = BodyProfileResponse(
        10, "2",
        2.3, 2.3, sex = BodyProfileSex.MALE.sexValue
    )
    AvgSleepingHRVDetailSheet(entry, true, currentDay, bodyProfile, {}, premiumUpsell = {})
}

@Preview
@Composable
private fun AvgSleepingHRVDetailSheetPreview_premium_4() {
    val entry = SleepInfoDbEntry()
    // 50.0 falls in the 48 to 64 band and shows color3.
    entry.misc = MiscDbEntry().apply {
        avgSleepingHRV60secSDNN = 50.0
    }
    val currentDay = LocalDateTime.now()

    val bodyProfile = BodyProfileResponse(
        10, "2",
        2.3, 2.3, sex = BodyProfileSex.MALE.sexValue
    )
    AvgSleepingHRVDetailSheet(entry, true, currentDay, bodyProfile, {}, premiumUpsell = {})
}

@Preview
@Composable
private fun AvgSleepingHRVDetailSheetPreview_premium_5() {
    val entry = SleepInfoDbEntry()
    // 70.0 falls in the 64 to 80 band and shows color2.
    entry.misc = MiscDbEntry().apply {
        avgSleepingHRV60secSDNN = 70.0
    }
    val currentDay = LocalDateTime.now()

    val bodyProfile = BodyProfileResponse(
        10, "2",
        2.3, 2.3, sex = BodyProfileSex.MALE.sexValue
    )
    AvgSleepingHRVDetailSheet(entry, true, currentDay, bodyProfile, {}, premiumUpsell = {})
}

@Preview
@Composable
private fun AvgSleepingHRVDetailSheetPreview_premium_6() {
    val entry = SleepInfoDbEntry()
    // 95.0 falls in the 80 to 100 band and shows color1.
    entry.misc = MiscDbEntry().apply {
        avgSleepingHRV60secSDNN = 95.0
    }
    val currentDay = LocalDateTime.now()

    val bodyProfile = BodyProfileResponse(
        10, "2",
        2.3, 2.3, sex = BodyProfileSex.MALE.sexValue
    )
    AvgSleepingHRVDetailSheet(entry, true, currentDay, bodyProfile, {}, premiumUpsell = {})
}

@Preview
@Composable
private fun AvgSleepingHRVDetailSheetPreview_premium_expanded() {
    val entry = SleepInfoDbEntry()
    entry.misc = MiscDbEntry().apply {
        avgSleepingHRV60secSDNN = 95.0
    }
    // This sheet reads only allPercentile and ageGroupPercentile. Both are 0.32, so if the feature
    // matches, each comparison section uses the less text with "68%". similarPercentile and
    // ageSexGroupPercentile do not affect this preview.
    entry.comparisons = ComparisonsDbEntry().apply {
        data = realmListOf(
            ComparisonFeatureDataDbEntry().apply {
                comparisonFeatureRaw = "avg_sleeping_hrv_60_sec_sdnn"
                allPercentile = 0.32
                ageGroupPercentile = 0.32
                similarPercentile = 0.80
                ageSexGroupPercentile = 0.69
            }
        )
    }
    val currentDay = LocalDateTime.now()

    val bodyProfile = BodyProfileResponse(
        10, "2",
        2.3, 2.3, sex = BodyProfileSex.MALE.sexValue
    )
    // expandAllOverride opens the why-track, tips and science sections as well as the info
    // section.
    AvgSleepingHRVDetailSheet(entry, true, currentDay, bodyProfile, {}, expandAllOverride = true, premiumUpsell = {})
}

/**
 * Icon, the HRV in ms in the band colour, under an outline of that colour. Free users tap it for
 * the upsell.
 */
@Composable
private fun BoxWithConstraintsScope.avgSleepingHRVHeader(
    avg: Double?,
    isPremium: Boolean,
    type: Int,
    typeColor: Color,
    avgSleepingHRVfromBackendString: String,
    premiumUpsell: (Int) -> Unit,
) {
    // A quarter of the width the box allows, so a 360.dp width gives a 90.dp icon.
    val iconSize = maxWidth / 4
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !isPremium, onClick = PremiumUpsellAtOne(premiumUpsell))
    ) {
        Image(painter = painterResource(id = type), contentDescription = null, modifier = Modifier.size(iconSize))
        // The ms unit is added only when there is a value, so "--" stands alone in the outlined
        // box.
        Text(
            text = if (avg != null) "$avgSleepingHRVfromBackendString ms" else avgSleepingHRVfromBackendString,
            color = typeColor,
            style = MaterialTheme.typography.h3,
            modifier = Modifier
                .border(2.dp, typeColor, RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp)
        )
    }
}

/** One row of tip icons, evenly spaced. */
@Composable
private fun HeartRateTipsList(icons: List<Int>, modifier: Modifier = Modifier) {
    // The padding is appended to the caller's modifier, so the weight passed in from the tips row
    // still sizes this row.
    Row(modifier = modifier.padding(10.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
        icons.forEach {
            // Each icon has a fixed size of 48.dp whatever the row width. The null
            // contentDescription leaves the icons unlabelled for accessibility.
            Image(painter = painterResource(id = it), contentDescription = null, modifier = Modifier.size(48.dp))
        }
    }
}
