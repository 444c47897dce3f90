/*
 * Renders a tappable card that charts snoring per epoch of an audio recording session, or a
 * blurred locked placeholder when the user is not premium. In the unlocked path the session
 * supplies its start and end times for a label row and a pair from adjustedEpochs: a divisor and
 * the epochs to plot. One purple bar per epoch is then drawn, scaled against that divisor. A grey
 * caption row follows either variant. A preview builds a fake six-hour session with random snore
 * counts and renders the widget.
 */
package io.garriren.sleepwatch.view.pages.today.widgets

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry
import io.garriren.sleepwatch.model.realmobjects.EpochDecibleDbEntry
import io.garriren.sleepwatch.model.realmobjects.LoudNoiseSpikeDetectionDbEntry
import io.garriren.sleepwatch.ui.theme.mattPurple
import io.garriren.sleepwatch.ui.theme.widgetBackgroundFill
import io.garriren.sleepwatch.ui.theme.widgetBorderColor
import io.garriren.sleepwatch.util.toRealmInstant
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.SleepPatternStartEndTime
import io.realm.kotlin.ext.toRealmList

import java.time.LocalDateTime

import kotlin.random.Random

@Composable
fun SnorePatternWidget(
    audioRecordingSession: AudioRecordingSessionDbEntry,
    isPremium:Boolean,
    onClick: () -> Unit,
) {
    // The corner radius doubles as inner padding, so content stays clear of the rounded corners.
    val widgetCornerRadius = 8.dp
    val widgetCornerShape = RoundedCornerShape(widgetCornerRadius)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = { onClick() })
            .background(Color.Black)
            .border(
                width = 1.dp,
                color = widgetBorderColor,
                shape = widgetCornerShape,
            )
            .clip(shape = widgetCornerShape)
            .padding(widgetCornerRadius),
    ) {

        // Non-premium users get a static blurred image with a lock icon in the top-right corner
        // instead of real data.
        if(!isPremium) {
            Box(
                Modifier
                    .fillMaxSize()
                    .clickable(onClick = { onClick() })
                    .background(widgetBackgroundFill),
                contentAlignment = Alignment.TopStart
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.teenyicons__lock_circle_solid),
                    contentDescription = "Locked",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(5.dp)
                        .size(15.dp)
                )

                Image(
                    painter = painterResource(id = R.drawable.snore_pattern_graph_blurred),
                    contentDescription = "Snore Graph Blurred Image",
                )

            }
        }

        else {

            // Start and end time labels sit above the bars.
            SleepPatternStartEndTime(
                modifier = Modifier.fillMaxWidth(),
                audioRecordingSession.startTime(),
                audioRecordingSession.endTime()
            )

            Canvas(modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)) {
                // The pair's first value is the divisor for every bar height, and its second is
                // the list that sets the bar count.
                val (maxNoiseEvents, epochDecibleDbList) = audioRecordingSession.adjustedEpochs()
                val xLength = epochDecibleDbList.size

                // barWidth is width/n + 1 while each step advances barWidth - 1, so neighbouring
                // bars overlap by one pixel and the row spans the full width. For example, width
                // 720 and 72 epochs gives bars 11 wide, placed every 10. With an empty list the
                // float division yields Infinity, but the loop never runs, so nothing is drawn.
                val barWidth = (size.width + (xLength * 1f)) / xLength
                val gapAvailable = 20

                // Reserves 20 px at the top, so the tallest bar stops 20 px below the canvas edge.
                val maxBarHeight = size.height - gapAvailable

                var xPosition = 0f
                epochDecibleDbList.forEach {
                    val noiseEventCount =
                        it.soundEventCounts["kSnore"]
                    // Epochs with no "kSnore" count draw nothing but still advance xPosition,
                    // leaving a gap.
                    if (noiseEventCount != null) {
                        // Height is the count's share of the divisor times the available height.
                        // For example, 10 of 20 with an 80 px usable height gives 40 px. The top
                        // offset of height minus barHeight anchors every bar to the bottom.
                        val barHeight =
                            ((noiseEventCount.toInt().toFloat()) / maxNoiseEvents) * maxBarHeight
                        drawRect(
                            mattPurple,
                            Offset(
                                xPosition, size.height - barHeight
                            ),
                            Size(barWidth, barHeight),
                        )
                    }

                    xPosition += (barWidth - 1)

                }
            }

        }
        // The caption row is placed after both branches, so it appears whether or not the chart is
        // locked.
        Row(
            modifier = Modifier.fillMaxWidth().fillMaxHeight(),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                modifier = Modifier.align(Alignment.Bottom),
                text = stringResource(id = R.string.snore_pattern_graph_title),
                fontWeight = FontWeight.Normal,
                fontSize = 12.sp,
                color = Color.Gray,
            )
        }
    }
}

@Preview
@Composable
fun SnorePatternPreview() {
    val rawData = buildList {
        // A fixed seed keeps the random counts identical on every preview render.
        val rand = Random(100)
        val numEpochs = 72
        repeat(numEpochs) {
            add(EpochDecibleDbEntry().apply {
                // Epoch times are left at zero because the drawing only reads soundEventCounts.
                start = 0f
                end = 0f
                soundEventCounts["kSnore"] = rand.nextInt(0, 20)
            })
        }
    }

    val loudNoise = LoudNoiseSpikeDetectionDbEntry()
    loudNoise.start = LocalDateTime.now().toRealmInstant()
    loudNoise.end = LocalDateTime.now().plusHours(6).toRealmInstant()
    // The epochs reach the session only through this loud-noise entry, which is added to the
    // session's loudNoiseSpikeDetection list below.
    loudNoise.epochDbs = rawData.toRealmList()
    val audioSession = AudioRecordingSessionDbEntry()

    audioSession.start = LocalDateTime.now().toRealmInstant()
    audioSession.end = LocalDateTime.now().plusHours(6).toRealmInstant()
    audioSession.loudNoiseSpikeDetection.add(loudNoise)
    // isPremium is false, so this preview shows the locked placeholder rather than bars from the
    // random data.
    SnorePatternWidget(audioRecordingSession = audioSession , isPremium = false, onClick = {})
}
