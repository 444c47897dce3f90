/*
 * Lets the user pick one of two sleep-tracking devices during onboarding and hands the choice to
 * the caller. ChooseTrackingDevice holds the selected mode in remembered state, which
 * WatchSelectionComposable fills through its callback. The Next button appears only once that
 * state is non-null, and it passes the mode to onClickNext. WatchSelectionComposable also keeps
 * its own selection state, used only to dim the column that was not chosen. Both states are
 * written in the same click handler, so they stay equal. The two previews render each composable
 * with callbacks that do nothing.
 */
package io.garriren.sleepwatch.onboarding

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.view.components.OutlinedSleepButton

@Composable
fun ChooseTrackingDevice(onClickNext: (SleepTrackingMode) -> Unit) {
    // Starts as null, so the Next button stays hidden until a device is tapped. Each tap
    // overwrites the value, and nothing here sets it back to null.
    var selectedTrackingMode by remember {
        mutableStateOf<SleepTrackingMode?>(null)
    }
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Black),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(id = R.string.choose_your_tracking_device),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp, vertical = 15.dp),
                    color = Color.White,
                    fontSize = 24.sp,
                    textAlign = TextAlign.Center,
                )
            }

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The child reports every tap through this lambda. Writing the state triggers
                // recomposition, which reveals the Next button.
                WatchSelectionComposable(
                    onSelectTrackingMode = { trackingMode ->
                        selectedTrackingMode = trackingMode
                    }
                )

            }


            // Takes up all leftover height in the Column, which pushes the Next button to the
            // bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))


            // Animates the button in on the first selection. Later taps only change which mode is
            // stored, so the button stays visible.
            AnimatedVisibility(visible = selectedTrackingMode != null, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                OutlinedSleepButton(
                    text = stringResource(id = R.string.next),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = 50.dp),
                    onClick = {
                        if(selectedTrackingMode != null){
                            // A delegated local var cannot be smart-cast, so the non-null
                            // assertion is still needed after the explicit check.
                            onClickNext(selectedTrackingMode!!)
                        }
                    },
                )
            }

        }
    }
}

@Composable
fun WatchSelectionComposable(onSelectTrackingMode: (SleepTrackingMode) -> Unit) {
    // This copy drives only the dimming of the columns. The parent's copy is the one that decides
    // what is passed to onClickNext.
    var selectedTrackingMode by remember {
        mutableStateOf<SleepTrackingMode?>(null)
    }


    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Black)
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Both device columns use weight(1f), so they split the width left after the unweighted
        // middle column equally.
        Column(
            modifier = Modifier
                .weight(1f)
                // Dim the Samsung column when the other device is selected
                .graphicsLayer {
                    // With no selection, both columns draw at alpha 1f. After the Fitbit column is
                    // tapped, this column drops to 0.3f while the Fitbit one stays at 1f.
                    alpha = if (selectedTrackingMode == SleepTrackingMode.GOOGLE_FITBIT_DEVICE) 0.3f else 1f
                }
                .clickable {
                    // Reports to the parent first, then updates the local state. Both writes
                    // happen in the same click, so the dimming and the button change together.
                    onSelectTrackingMode(SleepTrackingMode.SAMSUNG_HEALTH_DEVICE)
                    selectedTrackingMode = SleepTrackingMode.SAMSUNG_HEALTH_DEVICE
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = R.drawable.img_tracking_device_samsung_galaxy_watch_ring),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .width(120.dp)
                    .height(120.dp),
                alignment = Alignment.Center
            )

            Text(
                text = stringResource(id = R.string.tracking_device_samsung),
                color = Color.White,
                fontSize = 20.sp,
                textAlign = TextAlign.Center,
            )
        }


        // This middle column has no weight, so it is sized to its content plus 16dp of padding on
        // each side. The two weighted columns take whatever width remains.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The two dividers sit above and below the "or" label and separate the two device
            // choices.
            Divider(
                modifier = Modifier
                    .width(2.dp)
                    .height(100.dp)
                    .padding(bottom = 4.dp)
                ,
                color = Color(0xFF4A4A4A),
                thickness = 1.dp
            )
            Text(
                text = stringResource(id = R.string.or),
                modifier = Modifier.padding(vertical = 4.dp),
                color = Color.White,
                fontSize = 20.sp,
                textAlign = TextAlign.Center,
            )
            Divider(
                modifier = Modifier
                    .width(2.dp)
                    .height(100.dp)
                    .padding(bottom = 4.dp)
                ,
                color = Color(0xFF4A4A4A),
                thickness = 1.dp
            )
        }



        Column(
            modifier = Modifier
                .weight(1f)
                // Dim the Fitbit column when the other device is selected
                .graphicsLayer {
                    // Mirrors the Samsung column: after the Samsung column is tapped, this one
                    // draws at 0.3f. With no selection or a Fitbit selection, it stays at 1f.
                    alpha = if (selectedTrackingMode == SleepTrackingMode.SAMSUNG_HEALTH_DEVICE) 0.3f else 1f
                }
                .clickable {
                    // The mode reported here must match the Fitbit image and label in this column,
                    // because the parent forwards exactly this value to onClickNext.
                    onSelectTrackingMode(SleepTrackingMode.GOOGLE_FITBIT_DEVICE)
                    selectedTrackingMode = SleepTrackingMode.GOOGLE_FITBIT_DEVICE
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = R.drawable.img_tracking_device_fitbit_google_pixel_watch),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .width(120.dp)
                    .height(120.dp),
                alignment = Alignment.Center
            )

            Text(
                text = stringResource(id = R.string.tracking_device_google),
                color = Color.White,
                fontSize = 20.sp,
                textAlign = TextAlign.Center,
            )
        }

    }
}

@Preview(showBackground = true)

@Composable
private fun WatchSelectionPreview() {
    // The no-op callback means taps in the preview only change the local dimming state.
    WatchSelectionComposable(onSelectTrackingMode = {})
}


@Preview(showBackground = true)
@Composable
private fun ChooseTrackingDevicePreview() {
    // Here the preview's onClickNext does nothing, so tapping Next has no visible effect beyond
    // the button's own feedback.
    ChooseTrackingDevice(onClickNext = {})

}
