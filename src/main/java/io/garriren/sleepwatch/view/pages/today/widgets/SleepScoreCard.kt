/*
 * Draws a clickable card with two sleep scores, a "TODAY" or "THIS DAY" score and an "OVERALL"
 * score, each handed to SleepScore with a value, an optional delta and an empty flag. When
 * isPremium is false, a lock icon is drawn and fixed numbers are blurred instead of real data.
 * When it is true, the scores come from sleepInfo, and deltas against previousDay are computed
 * only for the most recent day. The private previews build SleepInfoDbEntry objects in memory and
 * call the card with different flag combinations, passing the parameters by position.
 */
package io.garriren.sleepwatch.view.pages.today.widgets

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepWatchScoreDbEntry
import io.garriren.sleepwatch.ui.theme.widgetBackgroundFill
import io.garriren.sleepwatch.ui.theme.widgetBorderColor
import io.garriren.sleepwatch.view.components.SleepScore

/**
 * The caller supplies all state and onClick, and the card keeps none of its own, so every value is
 * recomputed from the arguments on each recomposition.
 */
@Composable
fun SleepScoreCard(
    isPremium: Boolean,
    sleepInfo: SleepInfoDbEntry?,
    previousDay: SleepInfoDbEntry?,
    mostRecentDay: Boolean,
    blank: Boolean,
    showBorder: Boolean,
    showScoreLabels: Boolean = false,
    onClick: () -> Unit,
) {
    // The background is set before the border or padding, so it always covers the full area.
    // Without showBorder, the 16dp side and bottom padding only insets the content. With
    // showBorder, a 1dp rounded outline is drawn and no padding is added.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .clickable { onClick() }
            .background(widgetBackgroundFill)
            .then(if (showBorder) Modifier.border(1.dp, widgetBorderColor, RoundedCornerShape(4.dp))
                else Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp))
            ,
        contentAlignment = Alignment.TopStart
    ) {
        // The top-end corner shows one of three things: a lock when not premium, a gray chevron
        // when premium with labels hidden, and nothing when premium with showScoreLabels set.
        if (!isPremium) {
            Icon(
                painter = painterResource(R.drawable.teenyicons__lock_circle_solid),
                contentDescription = "Locked",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .size(25.dp)
            )
        } else if (!showScoreLabels) {
            Icon(
                painter = painterResource(R.drawable.icon_chevron_right_circle),
                contentDescription = "Right",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(7.dp)
                    .size(25.dp),
                tint=Color.Gray,
            )
        }

        // The outer column holds the blurred scores and the optional footer, so the footer label
        // is never blurred.
        Column(
            modifier = Modifier.padding(start = 4.dp, top=10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This column is only here so that we can blur the delta and scores below when not premium
            Column(
                modifier = Modifier.blur(if (isPremium) 0.dp else 13.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Both deltas are vals and are set exactly once by the if chain below, so any new
                // branch must assign them too. Null is passed straight through to SleepScore.
                val scoreDeltaToday: Int?
                val scoreDeltaOverall: Int?
                var scoreToday = 0
                var scoreOverall = 0

                // Missing scores count as 0 on either side. For example, today 700 against a
                // previous day with no score gives a delta of 700, and a null sleepInfo against a
                // previous 650 gives -650.
                if (previousDay != null && mostRecentDay && isPremium) {
                    val thisDaysScoreToday = sleepInfo?.sleepWatchScore?.today?.toInt() ?: 0
                    val thisDaysScoreOverall = sleepInfo?.sleepWatchScore?.overall?.toInt() ?: 0
                    val previousDaysScoreToday = previousDay.sleepWatchScore?.today?.toInt() ?: 0
                    val previousDaysScoreOverall = previousDay.sleepWatchScore?.overall?.toInt() ?: 0
                    scoreDeltaToday = thisDaysScoreToday - previousDaysScoreToday
                    scoreDeltaOverall = thisDaysScoreOverall - previousDaysScoreOverall

                } else if (!isPremium) {
                    Log.d("SCORE", "")
                    // Placeholder values shown blurred behind the lock
                    scoreDeltaToday = 221
                    scoreDeltaOverall = 3
                    scoreToday = 796
                    scoreOverall = 768

                } else {
                    // A premium card that is not the most recent day, or has no previous day, gets
                    // no deltas.
                    scoreDeltaToday = null
                    scoreDeltaOverall = null
                }

                // This runs after the placeholder branch and is skipped for non-premium users, so
                // the placeholder scores survive. A premium card with a null sleepInfo keeps the
                // scores at 0.
                if (isPremium && sleepInfo != null) {
                    scoreToday = sleepInfo.sleepWatchScore?.today?.toInt() ?: 0
                    scoreOverall = sleepInfo.sleepWatchScore?.overall?.toInt() ?: 0
                }

                // blank forces an empty display only for premium users. For non-premium users, the
                // flag still follows whether sleepInfo has a score, even though placeholder
                // numbers are shown.
                val todayIsEmpty = sleepInfo?.sleepWatchScore?.today == null || (blank && isPremium)
                val overallIsEmpty = sleepInfo?.sleepWatchScore?.overall == null || (blank && isPremium)

                // The first label changes with mostRecentDay, while the overall score always reads
                // "OVERALL".
                SleepScore(if (mostRecentDay) "TODAY" else "THIS DAY", scoreToday, showScoreLabels, scoreDeltaToday, todayIsEmpty)
                SleepScore("OVERALL", scoreOverall, showScoreLabels, scoreDeltaOverall, overallIsEmpty)
            }

            // The footer appears only on the bordered variant. Its label sits at the start, and
            // for premium users a badge image sits at the end of the same Box.
            if (showBorder) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        "SleepWatch Score\u2122",
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = 4.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
                        color = Color.Gray,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Start,
                    )
                    if (isPremium) {
                        Image(
                            ImageVector.vectorResource(R.drawable.iconpremiumforcedcenter104x24pt),
                            "",
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(bottom=4.dp)
                        )
                    }
                }
            }


        }
    }
}

/**
 * Not premium, no score object: placeholders are drawn blurred, and both empty flags are true
 * because sleepWatchScore is null.
 */
@Preview
@Composable
private fun SleepScoreCardPreview_Free_Bordered_Blank() {
    val sleepInfo = SleepInfoDbEntry()
    sleepInfo.dateUTC = io.realm.kotlin.types.RealmInstant.now()
    val previousDay = SleepInfoDbEntry()
    previousDay.dateUTC = io.realm.kotlin.types.RealmInstant.now()
    SleepScoreCard(false, sleepInfo, previousDay, true, false, true) {}
}

/**
 * The previous day is an empty entry, so its scores count as 0 and both deltas come out as 999 - 0
 * = 999.
 */
@Preview
@Composable
private fun SleepScoreCardPreview_Premium_Bordered_Blank() {
    val sleepInfo = SleepInfoDbEntry()
    sleepInfo.dateUTC = io.realm.kotlin.types.RealmInstant.now()
    val score = SleepWatchScoreDbEntry()
    score.today = 999
    score.overall = 999
    score.version = "1"
    sleepInfo.sleepWatchScore = score
    SleepScoreCard(true, sleepInfo, SleepInfoDbEntry(), true, false, true) {}
}

/**
 * The previous day is empty, so the deltas equal the scores: 554 today and 491 overall.
 */
@Preview
@Composable
private fun SleepScoreCardPreview_Premium_Bordered_Good_edgeCase() {
    val sleepInfo = SleepInfoDbEntry()
    sleepInfo.dateUTC = io.realm.kotlin.types.RealmInstant.now()
    val score = SleepWatchScoreDbEntry()
    score.today = 554
    score.overall = 491
    score.version = "1"
    sleepInfo.sleepWatchScore = score
    SleepScoreCard(true, sleepInfo, SleepInfoDbEntry(), true, false, true) {}
}

/**
 * Same setup as the case above, with a today score of 708, giving deltas of 708 and 491.
 */
@Preview
@Composable
private fun SleepScoreCardPreview_Premium_Bordered_Good_edgeCase2() {
    val sleepInfo = SleepInfoDbEntry()
    sleepInfo.dateUTC = io.realm.kotlin.types.RealmInstant.now()
    val score = SleepWatchScoreDbEntry()
    score.today = 708
    score.overall = 491
    score.version = "1"
    sleepInfo.sleepWatchScore = score
    SleepScoreCard(true, sleepInfo, SleepInfoDbEntry(), true, false, true) {}
}

@Preview
@Composable
private fun SleepScoreCardPreview_Free_Bordered() {
    val sleepInfo = SleepInfoDbEntry()
    sleepInfo.dateUTC = io.realm.kotlin.types.RealmInstant.now()
    val score = SleepWatchScoreDbEntry()
    score.today = 999
    score.overall = 999
    score.version = "1"
    sleepInfo.sleepWatchScore = score
    SleepScoreCard(true, sleepInfo, SleepInfoDbEntry(), true, false, true) {}
}

/**
 * previousDay is null, so both deltas are null and only the 999 scores are drawn.
 */
@Preview
@Composable
private fun SleepScoreCardPreview_Premium_Bordered() {
    val sleepInfo = SleepInfoDbEntry()
    sleepInfo.dateUTC = io.realm.kotlin.types.RealmInstant.now()
    val score = SleepWatchScoreDbEntry()
    score.today = 999
    score.overall = 999
    score.version = "1"
    sleepInfo.sleepWatchScore = score
    SleepScoreCard(true, sleepInfo, null, true, false, true) {}
}

/**
 * showScoreLabels is true, so no chevron is drawn in the corner, and the flag is passed on to both
 * SleepScore calls.
 */
@Preview
@Composable
private fun SleepScoreCardPreview_Premium_Bordered_Labeled() {
    val sleepInfo = SleepInfoDbEntry()
    sleepInfo.dateUTC = io.realm.kotlin.types.RealmInstant.now()
    val score = SleepWatchScoreDbEntry()
    score.today = 999
    score.overall = 999
    score.version = "1"
    sleepInfo.sleepWatchScore = score
    SleepScoreCard(true, sleepInfo, null, true, false, true, true) {}
}

/**
 * Both scores are null, so each is drawn from the value 0 with its empty flag set. The deltas are
 * null because there is no previous day.
 */
@Preview
@Composable
private fun SleepScoreCardPreview_Premium_Null_Sleep_Score() {
    val sleepInfo = SleepInfoDbEntry()
    sleepInfo.dateUTC = io.realm.kotlin.types.RealmInstant.now()
    val score = SleepWatchScoreDbEntry()
    score.today = null
    score.overall = null
    score.version = "1"
    sleepInfo.sleepWatchScore = score
    SleepScoreCard(true, sleepInfo, null, true, false, true, true) {}
}
