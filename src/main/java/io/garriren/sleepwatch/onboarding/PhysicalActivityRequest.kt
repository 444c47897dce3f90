/*
 * Shows a full-screen black onboarding screen asking the user to allow physical activity access,
 * with a text prompt and icon at the top and a button at the bottom. The screen holds no state and
 * requests nothing itself. It only calls the supplied callback, so the caller decides what to do
 * when the user agrees.
 */
package io.garriren.sleepwatch.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.ui.tooling.preview.WearPreviewDevices
import androidx.wear.compose.ui.tooling.preview.WearPreviewFontScales

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.view.components.OutlinedSleepButton

@Composable
fun PhysicalActivityRequest(onRequestPhysicalActivity: () -> Unit) {
    Surface(
        modifier = Modifier
            .background(Color.Black)
            .fillMaxSize()
    ) {
        // SpaceBetween with exactly two children pins the text-and-icon group to the top and the
        // button to the bottom, whatever the screen height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {

            // The 15.dp horizontal padding applies to both the prompt and the icon, so the centred
            // text wraps inside that margin.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The size is in sp, so it grows with the user's font scale; the font-scale
                // previews below check that the prompt still fits.
                Text(
                    text = stringResource(R.string.we_require_your_activity),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 30.dp),
                    textAlign = TextAlign.Center,
                    color = Color.LightGray,
                    fontSize = 25.sp
                )

                Image(
                    painterResource(R.drawable.icon_activity_running_dude), "running activity",
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(100.dp)
                )
            }
            // The button overrides the parent's Start alignment to sit centred, spans 80% of the
            // width, and keeps 46.dp clear of the bottom edge.
            OutlinedSleepButton(
                stringResource(R.string.enable_activity_access), modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(.8f)
                    .padding(bottom = 46.dp)
            ) {
                // Each time the button runs its trailing lambda, it forwards to the caller's
                // callback.
                onRequestPhysicalActivity()
            }
        }
    }
}

/**
 * Renders the screen on each preview device and font scale, with a no-op callback.
 */
@WearPreviewDevices
@WearPreviewFontScales
@Composable
private fun PhysicalActivityRequestPreview() {
    PhysicalActivityRequest {}

}
