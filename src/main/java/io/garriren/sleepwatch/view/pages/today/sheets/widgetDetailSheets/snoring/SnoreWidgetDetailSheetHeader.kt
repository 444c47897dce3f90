/*
 * Renders the header of the snore detail sheet for one recorded session. A SnoreInsightModel is
 * built from the session, and its rating color, rating image, per-hour figure and total string
 * fill a centered row. Below a 24 dp gap, a segmented gauge appears only when the model yields a
 * rating. The isPremium flag goes to the model for both the color and the image. Four previews
 * build in-memory sessions that differ only in how many sound bounds labelled kSnore they carry.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.snoring

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.insights.SnoreInsightModel
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry
import io.garriren.sleepwatch.model.realmobjects.LoudNoiseSpikeDetectionDbEntry
import io.garriren.sleepwatch.model.realmobjects.SoundBoundDbEntry
import io.garriren.sleepwatch.ui.theme.darkBlack
import io.garriren.sleepwatch.ui.theme.dimSlateGray
import io.garriren.sleepwatch.util.toRealmInstant

import java.time.LocalDateTime

@Composable
fun SnoreWidgetDetailSheetHeader(
    audioRecordingSession: AudioRecordingSessionDbEntry,
    isPremium: Boolean,
) {
    // The model is created again on every recomposition, because nothing remembers it, so anything
    // it derives from the session is recomputed each time.
    val snoreInsightModel = SnoreInsightModel(audioRecordingSession)
    // The color is computed once and used by both the large number and the two-line label, so the
    // two always match.
    val snoreRatingColor = snoreInsightModel.snoreRatingColor(isPremium)
    Column(
        Modifier
            .background(darkBlack)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // The image has an empty content description, so the rating is conveyed only by the
            // number and labels next to it.
            Image(
                imageVector = snoreInsightModel.snoreRatingImage(isPremium),
                contentDescription = "",
                modifier = Modifier.align(Alignment.CenterVertically),
            )

            // If the per-hour rate is fractional, toInt truncates it toward zero, so 12.9 is shown
            // as 12.
            Text(
                text = "${snoreInsightModel.snorePerHour.toInt()}",
                color = snoreRatingColor,
                fontSize = 47.sp,
                textAlign = TextAlign.Center,
            )

            // The nested row and its 8 dp top padding place the label block beside the number but
            // shifted down from its center.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(top = 8.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
            ) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(R.string.snore_per_hour_two_lines),
                        color = snoreRatingColor,
                        fontSize = 17.sp,
                        textAlign = TextAlign.Left,
                    )
                    // The total string uses a smaller gray style, unlike the rating-colored texts
                    // above it.
                    Text(
                        text = snoreInsightModel.snoresTotalString(),
                        color = dimSlateGray,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
        Spacer(Modifier.height(24.dp))
        // When snoreRating is null the gauge is skipped, leaving only the spacer under the row.
        // Otherwise the gauge gets the same per-hour value as the headline plus the non-null
        // rating, at 80 percent of the width.
        snoreInsightModel.snoreRating?.let {
            SnoreSegmentedGauge(
                modifier = Modifier.fillMaxWidth(.8f),
                snorePerHour = snoreInsightModel.snorePerHour,
                rating = it,
            )
        }
    }
}

@Preview
@Composable
private fun MinimalPreview() {
    // A session of one hour from now, with a single spike entry holding one kSnore bound, with
    // premium on.
    SnoreWidgetDetailSheetHeader(
        AudioRecordingSessionDbEntry().apply {
            start = LocalDateTime.now().toRealmInstant()
            end = LocalDateTime.now().plusHours(1).toRealmInstant()
            // += appends the spike entry to the session's list. The entry's own start and end are
            // set after its bounds are added.
            loudNoiseSpikeDetection += LoudNoiseSpikeDetectionDbEntry().apply {
                soundBounds += SoundBoundDbEntry().apply {
                    label = "kSnore"
                }

                start = LocalDateTime.now().toRealmInstant()
                end = LocalDateTime.now().plusHours(1).toRealmInstant()
            }
        },
        true
    )
}

@Preview
@Composable
private fun LightPreview() {
    SnoreWidgetDetailSheetHeader(
        AudioRecordingSessionDbEntry().apply {
            start = LocalDateTime.now().toRealmInstant()
            end = LocalDateTime.now().plusHours(1).toRealmInstant()
            loudNoiseSpikeDetection += LoudNoiseSpikeDetectionDbEntry().apply {
                val soundBound = SoundBoundDbEntry().apply {
                    label = "kSnore"
                }
                // The same SoundBoundDbEntry instance is appended 56 times, so the list holds 56
                // references to one object rather than 56 separate bounds.
                for (i in 0 until 56) {
                    soundBounds += soundBound
                }

                start = LocalDateTime.now().toRealmInstant()
                end = LocalDateTime.now().plusHours(1).toRealmInstant()
            }
        },
        true
    )
}

@Preview
@Composable
private fun ModeratePreview() {
    SnoreWidgetDetailSheetHeader(
        AudioRecordingSessionDbEntry().apply {
            start = LocalDateTime.now().toRealmInstant()
            end = LocalDateTime.now().plusHours(1).toRealmInstant()
            loudNoiseSpikeDetection += LoudNoiseSpikeDetectionDbEntry().apply {
                val soundBound = SoundBoundDbEntry().apply {
                    label = "kSnore"
                }
                // Same setup as the light preview, but with 96 copies of the bound.
                for (i in 0 until 96) {
                    soundBounds += soundBound
                }
                start = LocalDateTime.now().toRealmInstant()
                end = LocalDateTime.now().plusHours(1).toRealmInstant()
            }
        },
        true
    )
}

@Preview
@Composable
private fun HeavyPreview() {
    SnoreWidgetDetailSheetHeader(
        AudioRecordingSessionDbEntry().apply {
            start = LocalDateTime.now().toRealmInstant()
            end = LocalDateTime.now().plusHours(1).toRealmInstant()
            loudNoiseSpikeDetection += LoudNoiseSpikeDetectionDbEntry().apply {
                val soundBound = SoundBoundDbEntry().apply {
                    label = "kSnore"
                }
                // 166 copies, the largest count among the previews. All other values match the
                // lighter previews.
                for (i in 0 until 166) {
                    soundBounds += soundBound
                }
                start = LocalDateTime.now().toRealmInstant()
                end = LocalDateTime.now().plusHours(1).toRealmInstant()
            }
        },
        true
    )
}
