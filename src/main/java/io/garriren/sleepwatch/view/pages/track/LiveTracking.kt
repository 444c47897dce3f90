/*
 * Shows the full-screen view used while a sleep session is running: a clock, a status line, a bar
 * waveform drawn from heights the caller supplies, and a slide control to finish. The caller owns
 * the bar list and the alert flag. This page reports how many bars fit through setBarCount and
 * reads the bars back on every draw. Completing the slide runs canEndTracking off the main thread;
 * on true the page switches to a greeting, then after 1.5 seconds calls onEndTracking and clears
 * the saved in-progress flag. While showMinDurationAlert is true, a dialog offers to reset the
 * slider and keep tracking, or to hand off to onCancelTracking.
 */
package io.garriren.sleepwatch.view.pages.track

import android.util.Log
import android.util.Xml
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextClock
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.ncorti.slidetoact.SlideToActView
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.SleepBlack
import io.garriren.sleepwatch.ui.theme.SleepLavender
import io.garriren.sleepwatch.util.saveSleepTrackingInProgress
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun LiveTrackingPage(
    currentDate: LocalDateTime,
    setBarCount: (Int, Dp, Dp) -> Unit,
    bars: MutableState<List<Dp>>,
    showMinDurationAlert: MutableState<Boolean>,
    canEndTracking: suspend () -> Boolean,
    onEndTracking: () -> Unit,
    onCancelTracking: () -> Unit
) {
    val context = LocalContext.current

    // Swallow the back press while tracking is in progress
    BackHandler(onBack = {})

    // Keyed on Unit, so it runs once when the page enters composition and saves the in-progress
    // flag; the flag is cleared only in the greeting path below.
    LaunchedEffect(key1 = Unit) {
        saveSleepTrackingInProgress(context, true)
    }

    val parser = remember { context.resources.getXml(R.xml.slidetoact) }
    DisposableEffect(parser) {
        onDispose { parser.close() }
    }
    val coroutineScope = rememberCoroutineScope()
    val sliderView = remember {
        mutableStateOf<SlideToActView?>(null)
    }

    var showGoodMorning by remember { mutableStateOf(false) }



    // This reruns each time showGoodMorning changes, but only the true case does anything.
    // onEndTracking is called before the in-progress flag is saved as false.
    LaunchedEffect(key1 = showGoodMorning) {
        if(showGoodMorning){
            coroutineScope.launch{
                delay(1500)
                onEndTracking()
                saveSleepTrackingInProgress(context, false)
            }
        }
    }

    // next() followed by nextTag() moves the parser past the document start to the first element,
    // so Xml.asAttributeSet exposes that element's attributes. A failure is only printed, and the
    // attribute set is still built from wherever the parser stopped.
    val attrs = remember {
        try {
            parser.next()
            parser.nextTag()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Xml.asAttributeSet(parser)
    }


    // barWidth and gapWidth are plain pixel values passed straight to drawLine, while the minimum
    // and maximum heights are Dp and go to the caller to scale the bars.
    val barWidth = 2f
    val gapWidth = 2f
    val barMinHeight = 16.dp
    val barMaxHeight = 100.dp
    val barsState = remember { bars }

    Surface(
        modifier = Modifier
            .fillMaxSize()
    ) {

        if(showGoodMorning){
            Column (modifier = Modifier.fillMaxSize().background(Color.Black), horizontalAlignment = Alignment.CenterHorizontally){
                Row(modifier = Modifier.padding(top = 100.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(text = "Good Morning!", color = Color.White, fontSize = 35.sp)
                }
            }
        }
        else {
            Column(modifier = Modifier.background(SleepBlack), horizontalAlignment = Alignment.CenterHorizontally) {
                // The factory runs once when the view is created. The "hh:mm" pattern is set only
                // if the clock already has a non-null 12-hour format, and the time zone is
                // assigned back to itself only when it is non-null.
                AndroidView(factory = {
                        val textClock = TextClock(it)
                        textClock?.format12Hour?.let {
                            textClock.format12Hour = "hh:mm"
                        }
                        textClock?.timeZone?.let {
                            textClock.timeZone = it
                        }
                        textClock.textSize = 80f
                        textClock.setTextColor(Color.White.toArgb())
                        textClock
                    }, modifier = Modifier
                    .padding(16.dp)
                    .align(Alignment.CenterHorizontally)
                )
                androidx.compose.material3.Text(
                    text = stringResource(R.string.sleep_tracking_in_progress), modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally)
                        .padding(start = 16.dp, end = 16.dp),
                    color = Color.White, textAlign = TextAlign.Center, style = MaterialTheme.typography.headlineMedium
                )

                Spacer(Modifier.weight(1f))


                Canvas(
                    Modifier
                        .fillMaxWidth(1f)
                        .padding(16.dp)
                ) {
                    val availableWidth = size.width

                    // Calculate how many bars will fit
                    val barCount = (availableWidth / (barWidth + gapWidth)).toInt()

                    // This runs on every draw pass, so the caller receives the count each time the
                    // canvas redraws, not just the first time.
                    setBarCount(barCount, barMinHeight, barMaxHeight)

                    var currentX = 0f
                    // Each height is centred on the canvas midline: a 40 dp bar spans from
                    // center.y minus 20 dp to center.y plus 20 dp, converted to px. If the caller
                    // supplies more bars than barCount, the extra ones are still drawn past the
                    // right edge.
                    for (b in barsState.value) {
                        drawLine(
                            color = SleepLavender,
                            start = Offset(x = currentX, y = center.y - b.toPx() / 2f),
                            end = Offset(x = currentX, y = center.y + b.toPx() / 2f),
                            strokeWidth = barWidth,
                            cap = StrokeCap.Round
                        )
                        currentX += barWidth + gapWidth
                    }
                }


                Spacer(Modifier.weight(1f))


                AndroidView(
                    factory = { it ->
                        SlideToActView(it, attrs).apply {
                            this.layoutParams =
                                LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                            outerColor = Color.DarkGray.toArgb()
                            innerColor = Color.White.toArgb()
                            text = "Slide To Finish"
                            // The completed view is stored so the dialog can reset it later.
                            // canEndTracking runs on the IO dispatcher in a new scope that is not
                            // tied to this composition. Only a true result switches the page to
                            // the greeting; on false, nothing here changes and the slider stays in
                            // its completed state.
                            onSlideCompleteListener = object : SlideToActView.OnSlideCompleteListener {
                                override fun onSlideComplete(view: SlideToActView) {
                                    Log.d("Slide", "Slide Complete")
                                    sliderView.value = view

                                    CoroutineScope(Dispatchers.IO).launch {
                                        if (canEndTracking()) {
                                            showGoodMorning = true
                                        }
                                    }
                                }
                            }
                        }
                    },
                    modifier = Modifier
                        .padding(32.dp)
                        .height(56.dp)
                        .align(Alignment.CenterHorizontally)
                )

            }
        }
        // The dialog sits outside the if/else, so it is drawn over either branch: the tracking
        // view or the greeting.
        if (showMinDurationAlert.value) {
            AlertDialog(
                onDismissRequest = {
                    cancelComplete(sliderView, showMinDurationAlert)
                },
                buttons = {
                    TextButton(
                        onClick = {
                            cancelComplete(sliderView, showMinDurationAlert)
                        },
                        content = {
                            Text(text = "Keep Tracking")
                        }
                    )
                    TextButton(
                        onClick = {
                            onCancelTracking()
                        },
                        content = {
                            Text(text = "Delete Tracking")
                        })
                },
                title = { Text(text = stringResource(R.string.tracking_session_too_short_title)) },
                text = {
                    Text(text = stringResource(R.string.tracking_session_too_short_message))
                },
                backgroundColor = Color.DarkGray
            )
        }
    }

}

/**
 * Both Keep Tracking and dismissing the dialog come here. The slider is reset only if a completed
 * slide has already stored its view; otherwise only the dialog flag is cleared.
 */
private fun cancelComplete(sliderView: MutableState<SlideToActView?>, showMinDurationAlert: MutableState<Boolean>) {
    sliderView.value?.resetSlider()
    showMinDurationAlert.value = false
}
