/*
 * Shows a full-screen black page with two centred light-grey texts from string resources at the
 * top and an outlined button at the bottom. The page holds no state. A tap on the button only
 * calls onClickContinue, so the caller decides what comes next.
 */
package io.garriren.sleepwatch.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.view.components.OutlinedSleepButton

/**
 * Opens the body profile pages: says why they are asked, and passes the button tap to onClickContinue.
 */
@Composable
fun FirstThingsFirst(onClickContinue: () -> Unit) {
    // The Surface and the inner Column both paint black, so no theme colour shows around or behind
    // the content.
    Surface(
        modifier = Modifier
            .background(Color.Black)
            .fillMaxSize()
    ) {
        // With two children, SpaceBetween puts all free height between them: the text block sits
        // at the top and the button at the bottom.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            // The column fills the width and then pads 15dp on each side, so the centred texts
            // stay off the screen edges.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The 30dp bottom padding separates the heading from the paragraph below it.
                Text(
                    text = stringResource(R.string.first_things_first),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 30.dp),
                    textAlign = TextAlign.Center,
                    color = Color.LightGray,
                    fontSize = 25.sp
                )
                Text(
                    text = stringResource(R.string.to_get_a_more_accurate),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    color = Color.LightGray,
                    fontSize = 18.sp
                )
            }
            // align overrides the parent's Alignment.Start for this child only. fillMaxWidth(.8f)
            // takes 80% of the width, for example 288dp on a 360dp-wide screen. The 46dp bottom
            // padding lifts the button off the bottom edge.
            OutlinedSleepButton(
                stringResource(R.string.lets_go), modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(.8f)
                    .padding(bottom = 46.dp)
            ) {
                onClickContinue()
            }
        }
    }
}
