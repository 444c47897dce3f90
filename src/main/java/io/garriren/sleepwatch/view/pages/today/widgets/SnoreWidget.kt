/*
 * Renders the "Snoring" card of the today page for one audio recording session. A
 * SnoreInsightModel built from the session supplies the rating image, the per-hour text, an
 * optional rating label and that label's colour. GenericWidgetWrapper frames the content under the
 * title and receives the click handler. Premium users see the image above centred text lines,
 * while other users see only a fixed blurred upsell drawable.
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.insights.SnoreInsightModel
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry

@Composable
fun SnoreWidget(
    audioRecordingSession: AudioRecordingSessionDbEntry,
    isPremium: Boolean,
    onClick: () -> Unit
) {
    // The model is not remembered, so Compose constructs it again from the current session on
    // every recomposition of this widget.
    val model = SnoreInsightModel(audioRecordingSession)
    // The lambda forwards to onClick, so a tap on the card reaches the caller in both the premium
    // and free branches.
    GenericWidgetWrapper(
        "Snoring",
        { onClick.invoke() }
    ) {
        // Only this flag picks the branch, and the model methods below still receive it, although
        // they run only when it is true.
        if (isPremium) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Image(
                    imageVector = model.snoreRatingImage(isPremium),
                    contentDescription = "",
                    modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                    alignment = Alignment.Center
                )
                Row(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterHorizontally)
                        .padding(top = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Filling the row's width lets CenterHorizontally and TextAlign.Center centre
                    // both text lines across the card.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ){
                        Text(
                            text = model.snorePerHourString(isPremium),
                            color = Color.White,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center
                        )
                        // A null rating string drops this second line, leaving only the per-hour
                        // text under the image.
                        model.snoreRatingString(isPremium)?.let {
                            Text(
                                text = it,
                                color = model.snoreRatingColor(isPremium),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
        } else {
            // Free users see a static drawable, so nothing from the session or model is shown
            // here.
            Image(
                painter = painterResource(id = R.drawable.img_blurred_snoring_upsell_light),
                contentDescription = "Free User Snore Widget"
            )
        }
    }
}
