/*
 * Builds the detail sheet for the sleep score from an optional SleepInfoDbEntry and body profile.
 * The score composable reads the entry's today and overall scores, then scans its comparison
 * points for the overall-score feature to collect two percentiles. From these it assembles up to
 * three accordion options: an explanation text, a comparison against similar users and a
 * comparison against everyone. It hands them, with a SleepScoreCard header, to
 * GenericWidgetDetailSheet. The two comparison options exist only when an overall-score point was
 * found, and the previews at the end exercise the rating bands and that comparison path.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.ComparisonFeature
import io.garriren.sleepwatch.model.realmobjects.ComparisonFeatureDataDbEntry
import io.garriren.sleepwatch.model.realmobjects.ComparisonsDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepWatchScoreDbEntry
import io.garriren.sleepwatch.network.responses.BodyProfileResponse
import io.garriren.sleepwatch.network.responses.BodyProfileSex
import io.garriren.sleepwatch.util.fromDayToDayForDisplay
import io.garriren.sleepwatch.util.isSameDay
import io.garriren.sleepwatch.util.toLocalDateTime
import io.garriren.sleepwatch.view.components.AccordionOption
import io.garriren.sleepwatch.view.pages.today.widgets.SleepScoreCard
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import java.time.LocalDateTime

@Composable
private fun getYouVsEveryoneContent(compareValue: Double, sleepDateDisplay: String) {
    // Values of 0.5 and up get the "greater" wording with the value as a percent, while lower
    // values get the "lesser" wording with the complement. For example, 0.32 becomes 32 after
    // moving the point and truncating, so it prints 68%. toBigDecimal uses the Double's decimal
    // text, so 0.32 yields exactly 32, and 0.875 truncates to 87.
    if (compareValue >= 0.5) {
        Text(
            text = stringResource(
                R.string.sleepwatch_score_you_vs_everyone_greater_text,
                sleepDateDisplay,
                "${compareValue.toBigDecimal().movePointRight(2).toInt()}%"
            ),
            modifier = Modifier.padding(10.dp),
            color = Color.White
        )
    } else {
        Text(
            text = stringResource(
                R.string.sleepwatch_score_you_vs_everyone_lesser_text,
                sleepDateDisplay,
                "${100 - compareValue.toBigDecimal().movePointRight(2).toInt()}%"
            ),
            modifier = Modifier.padding(10.dp),
            color = Color.White
        )
    }

    // The raw fraction is passed on as-is, not the percent shown in the text above.
    ComparisonGraph(
        drawableId = R.drawable.img_comparison_graph_sleepwatch_score,
        comparisonValue = compareValue,
        isPremium = true
    ) {}
}

@Composable
private fun getYouVsSimilarUsersContent(
    compareSimilarValue: Double,
    bodyProfile: BodyProfileResponse?,
    sleepDateDisplay: String
) {
    // A missing profile and a profile without a sex are handled alike: a fixed message and a
    // separate drawable, with no percentile passed to the graph.
    if (bodyProfile?.sex == null) {
        Text(
            text = stringResource(R.string.sleepwatch_score_you_vs_similar_users_no_body_profile_text),
            modifier = Modifier.padding(10.dp),
            color = Color.White
        )

        ComparisonGraph(
            drawableId = R.drawable.img_comparison_graph_sleepwatch_score_body_profile_missing_premium,
            isPremium = true
        ) {}
    }
    else {
        // The null case was handled above, so sex is present here; it is lowercased before being
        // inserted into the sentence.
        val bodyProfileSex = bodyProfile.sex!!.lowercase()
        // Uses the same 0.5 split and 100-minus-percent complement as the everyone comparison.
        if (compareSimilarValue >= 0.5) {
            Text(
                text = stringResource(
                    R.string.sleepwatch_score_you_vs_similar_users_greater_text,
                    sleepDateDisplay,
                    "${compareSimilarValue.toBigDecimal().movePointRight(2).toInt()}%",
                    bodyProfileSex
                ),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        } else {
            Text(
                text = stringResource(
                    R.string.sleepwatch_score_you_vs_similar_users_less_text,
                    sleepDateDisplay,
                    "${100 - compareSimilarValue.toBigDecimal().movePointRight(2).toInt()}%",
                    bodyProfileSex
                ),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        }

        ComparisonGraph(
            drawableId = R.drawable.img_comparison_graph_sleepwatch_score,
            comparisonValue = compareSimilarValue,
            isPremium = true
        ) {}
    }
}


/**
 * The bands are inclusive at their upper edge: up to 250 is poor, 251–500 fair, 501–750 good, and
 * anything higher excellent. So 250 is poor and 251 fair, and a zero or negative score also lands
 * in poor.
 */
@Composable
private fun getSleepScoreRating(score: Int): String {
    return if (score <= 250) {
        stringResource(id = R.string.sleepwatch_score_poor_rating_text)
    }
    else if (score <= 500) {
        stringResource(id = R.string.sleepwatch_score_fair_rating_text)
    }
    else if (score <= 750) {
        stringResource(id = R.string.sleepwatch_score_good_rating_text)
    }
    else {
        stringResource(id = R.string.sleepwatch_score_excellent_rating_text)
    }
}

@Composable
private fun getWhatDoesItMeanText(
    hasData: Boolean,
    sleepStartDateDisplay: String,
    sleepEndDateDisplay: String,
    todayScore: Int,
    overallScore: Int
): String {
    // The caller decides hasData; when it is true, both scores are formatted with their own rating
    // words into one sentence.
    return if (hasData) {
        stringResource(
            R.string.sleepwatch_score_details_what_does_it_mean_text,
            sleepStartDateDisplay,
            sleepEndDateDisplay,
            todayScore.toString(),
            getSleepScoreRating(todayScore),
            overallScore.toString(),
            getSleepScoreRating(overallScore)
        )
    } else {
        stringResource(R.string.sleepwatch_score_details_what_does_it_mean_not_enough_data_text)
    }
}

@Composable
fun SleepScoreDetailSheet(
    sleepInfoDbEntry: SleepInfoDbEntry?,
    bodyProfile: BodyProfileResponse?,
    currentDay: LocalDateTime,
    onClose: () -> Unit,
    expandAllOverride: Boolean = false
) {
    // region Set up variables
    val mostRecentDay = if (sleepInfoDbEntry != null) {
        // When an entry is given, its dateUTC must be set, because the non-null assertion throws
        // otherwise. The flag is true only if that date falls on the same day as the device's
        // current time.
        isSameDay(LocalDateTime.now(), sleepInfoDbEntry.dateUTC!!.toLocalDateTime())
    } else {
        false
    }

    // A missing score becomes 0, and fractional values are truncated by toInt.
    val today = sleepInfoDbEntry?.sleepWatchScore?.today?.toInt() ?: 0
    val overall = sleepInfoDbEntry?.sleepWatchScore?.overall?.toInt() ?: 0

    // The destructured pair gives the start and end labels for currentDay; only the end label is
    // used by the comparison texts below.
    val (sleepStartDateDisplay, sleepEndDateDisplay) = fromDayToDayForDisplay(currentDay)

    // Keyed on the entry, so these three states reset to their defaults whenever a different entry
    // is passed in.
    val todayPercent = remember(sleepInfoDbEntry) { mutableDoubleStateOf(0.0) }
    // Holds the age-and-sex-group percentile that feeds the similar-users comparison.
    var total = remember(sleepInfoDbEntry) { mutableDoubleStateOf(0.0) }
    var hasScoreOverall by remember(sleepInfoDbEntry) { mutableStateOf(false) }

    // Get data
    sleepInfoDbEntry?.comparisons?.data?.toList()?.forEach { point ->
        if (ComparisonFeature.fromRaw(point.comparisonFeatureRaw) == ComparisonFeature.OverallScore) {
            // If several points map to the overall-score feature, later ones overwrite earlier
            // ones, so the last one wins.
            hasScoreOverall = true

            // allPercentile drives the everyone comparison, while ageSexGroupPercentile drives the
            // similar-users one.
            todayPercent.doubleValue = point.allPercentile
            total.doubleValue = point.ageSexGroupPercentile
        }
    }

    // takeIf yields null when no overall-score point exists, and listOfNotNull then drops both
    // comparison options, leaving only the explanation.
    val accordionOptions = listOfNotNull(
        AccordionOption(
            title = stringResource(R.string.total_sleep_time_what_does_it_mean),
            defaultExpanded = (sleepInfoDbEntry?.sleepWatchScore == null || expandAllOverride)
        ) {
            // Either score being 0 counts as no data, including the 0 substituted for a missing
            // score. So a real score of 0 also shows the not-enough-data text.
            Text(
                text = getWhatDoesItMeanText(
                    (today != 0 && overall != 0),
                    sleepStartDateDisplay,
                    sleepEndDateDisplay,
                    today,
                    overall
                ),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        },
        AccordionOption(
            title = when (bodyProfile?.sex) {
                // The profile's sex string is compared with each enum's sexValue; null or any
                // other value falls through to the generic title.
                BodyProfileSex.MALE.sexValue -> stringResource(R.string.average_sleeping_heart_rate_you_vs_similar_men_title)
                BodyProfileSex.FEMALE.sexValue -> stringResource(R.string.average_sleeping_heart_rate_you_vs_similar_women_title)
                else -> stringResource(R.string.average_sleeping_heart_rate_you_vs_similar_users_title)
            },
            defaultExpanded = true
        ) { getYouVsSimilarUsersContent(total.doubleValue, bodyProfile, sleepEndDateDisplay) }
            .takeIf { hasScoreOverall },
        AccordionOption(
            title = stringResource(R.string.widget_details_compare_to_all_users_title),
            defaultExpanded = true
        ) { getYouVsEveryoneContent(todayPercent.doubleValue, sleepEndDateDisplay) }
            .takeIf { hasScoreOverall },
    )

    // The arguments are positional: title, entry, day, header content, options and close callback,
    // in that order.
    GenericWidgetDetailSheet(
        stringResource(R.string.sleepwatch_score_title),
        sleepInfoDbEntry,
        currentDay,
        {
            // Among the positional flags, mostRecentDay and whether the entry is absent are
            // passed; the remaining values are fixed literals.
            SleepScoreCard(
                true,
                sleepInfoDbEntry,
                null,
                mostRecentDay,
                sleepInfoDbEntry == null,
                false,
                true
            ) {}
        },
        accordionOptions,
        onClose
    )

    // endregion
}

// region Previews
@PreviewLightDark
@Composable
private fun SleepScoreDetailSheetPreview_blank() {
    val tempDate = LocalDateTime.now()
    val exampleBodyProfile = BodyProfileResponse(
        age = 10,
        birthdate = "2",
        height = 2.3,
        weight = 2.3,
        sex = BodyProfileSex.FEMALE.sexValue
    )
    // A null entry gives both scores as 0, so the not-enough-data text appears. The first option
    // is expanded by default and no comparison options are built.
    SleepScoreDetailSheet(
        null,
        exampleBodyProfile,
        currentDay = tempDate,
        onClose = {}
    )
}

@PreviewLightDark
@Composable
private fun SleepScoreDetailSheetPreview_poor() {
    val tempDate = LocalDateTime.now()
    val exampleBodyProfile = BodyProfileResponse(
        age = 10,
        birthdate = "2",
        height = 2.3,
        weight = 2.3,
        sex = BodyProfileSex.FEMALE.sexValue
    )

    val entry = SleepInfoDbEntry()
    // A current timestamp makes mostRecentDay true in this and the following previews.
    entry.dateUTC = RealmInstant.now()
    entry.sleepWatchScore = SleepWatchScoreDbEntry().also {
        // 10 falls in the poor band. With no comparisons set, only the explanation option appears.
        it.today = 10
        it.overall = 10
    }

    SleepScoreDetailSheet(
        entry,
        exampleBodyProfile,
        currentDay = tempDate,
        onClose = {}
    )
}

@PreviewLightDark
@Composable
private fun SleepScoreDetailSheetPreview_100() {
    val tempDate = LocalDateTime.now()
    val exampleBodyProfile = BodyProfileResponse(
        age = 10,
        birthdate = "2",
        height = 2.3,
        weight = 2.3,
        sex = BodyProfileSex.FEMALE.sexValue
    )
    val entry = SleepInfoDbEntry()
    entry.dateUTC = RealmInstant.now()
    entry.sleepWatchScore = SleepWatchScoreDbEntry().also {
        // Still in the poor band, like 200 in the next preview.
        it.today = 100
        it.overall = 100
    }

    SleepScoreDetailSheet(
        entry,
        exampleBodyProfile,
        currentDay = tempDate,
        onClose = {}
    )
}

@PreviewLightDark
@Composable
private fun SleepScoreDetailSheetPreview_200() {
    val tempDate = LocalDateTime.now()
    val exampleBodyProfile = BodyProfileResponse(
        age = 10,
        birthdate = "2",
        height = 2.3,
        weight = 2.3,
        sex = BodyProfileSex.FEMALE.sexValue
    )
    val entry = SleepInfoDbEntry()
    entry.dateUTC = RealmInstant.now()
    entry.sleepWatchScore = SleepWatchScoreDbEntry().also {
        it.today = 200
        it.overall = 200
    }

    SleepScoreDetailSheet(
        entry,
        exampleBodyProfile,
        currentDay = tempDate,
        onClose = {}
    )
}

@PreviewLightDark
@Composable
private fun SleepScoreDetailSheetPreview_300() {
    val tempDate = LocalDateTime.now()
    val exampleBodyProfile = BodyProfileResponse(
        age = 10,
        birthdate = "2",
        height = 2.3,
        weight = 2.3,
        sex = BodyProfileSex.FEMALE.sexValue
    )
    val entry = SleepInfoDbEntry()
    entry.dateUTC = RealmInstant.now()
    entry.sleepWatchScore = SleepWatchScoreDbEntry().also {
        // 300 is the first preview value in the fair band.
        it.today = 300
        it.overall = 300
    }

    SleepScoreDetailSheet(
        entry,
        exampleBodyProfile,
        currentDay = tempDate,
        onClose = {}
    )
}

@PreviewLightDark
@Composable
private fun SleepScoreDetailSheetPreview_500() {
    val tempDate = LocalDateTime.now()
    val exampleBodyProfile = BodyProfileResponse(
        age = 10,
        birthdate = "2",
        height = 2.3,
        weight = 2.3,
        sex = BodyProfileSex.FEMALE.sexValue
    )
    val entry = SleepInfoDbEntry()
    entry.dateUTC = RealmInstant.now()
    entry.sleepWatchScore = SleepWatchScoreDbEntry().also {
        // 500 sits on the inclusive upper edge of the fair band.
        it.today = 500
        it.overall = 500
    }

    SleepScoreDetailSheet(
        entry,
        exampleBodyProfile,
        currentDay = tempDate,
        onClose = {}
    )
}

@PreviewLightDark
@Composable
private fun SleepScoreDetailSheetPreview_700() {
    val tempDate = LocalDateTime.now()
    val exampleBodyProfile = BodyProfileResponse(
        age = 10,
        birthdate = "2",
        height = 2.3,
        weight = 2.3,
        sex = BodyProfileSex.FEMALE.sexValue
    )
    val entry = SleepInfoDbEntry()
    entry.dateUTC = RealmInstant.now()
    entry.sleepWatchScore = SleepWatchScoreDbEntry().also {
        // 700 falls in the good band.
        it.today = 700
        it.overall = 700
    }

    SleepScoreDetailSheet(
        entry,
        exampleBodyProfile,
        currentDay = tempDate,
        onClose = {}
    )
}

@PreviewLightDark
@Composable
private fun SleepScoreDetailSheetPreview_999() {
    val tempDate = LocalDateTime.now()
    val exampleBodyProfile = BodyProfileResponse(
        age = 10,
        birthdate = "2",
        height = 2.3,
        weight = 2.3,
        sex = BodyProfileSex.MALE.sexValue
    )
    val entry = SleepInfoDbEntry()
    entry.dateUTC = RealmInstant.now()
    entry.sleepWatchScore = SleepWatchScoreDbEntry().also {
        // Mixed scores show two different ratings in one sentence: 189 is poor and 718 is good.
        it.today = 189
        it.overall = 718
    }
    // If fromRaw maps this raw value to OverallScore, both comparison options are built. Both
    // percentiles here are 0.32, so each comparison takes its lesser branch and shows 68%.
    entry.comparisons = ComparisonsDbEntry().also {
        it.data = realmListOf(ComparisonFeatureDataDbEntry().apply {
            allPercentile = 0.32
            ageGroupPercentile = 0.50
            similarPercentile = 0.50
            ageSexGroupPercentile = 0.32
            comparisonFeatureRaw = "overall_score"
        })
    }

    // expandAllOverride opens the first option even though a score is present.
    SleepScoreDetailSheet(
        entry,
        exampleBodyProfile,
        currentDay = tempDate,
        onClose = {},
        expandAllOverride = true
    )
}
// endregion
