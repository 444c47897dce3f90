/*
 * Renders the home screen as one vertically scrolling column on a black background. From top to
 * bottom it shows a heading, two score rows, a pair of goal labels over two buttons, three
 * label/icon/value columns, two widgets, and two full-width buttons. The only way input leaves the
 * page is through the two callbacks, which the lower buttons invoke, so the caller decides what
 * each action does. Apart from the heading, which comes from a string resource, every label and
 * figure is written literally in the layout.
 */
package io.garriren.sleepwatch.view.pages

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.AquaVerde
import io.garriren.sleepwatch.ui.theme.SleepBlack
import io.garriren.sleepwatch.ui.theme.SleepWatchTheme
import io.garriren.sleepwatch.view.components.OutlinedSleepButton
import io.garriren.sleepwatch.view.components.SleepScore
import io.garriren.sleepwatch.view.components.SleepWidget
import io.garriren.sleepwatch.view.viewmodels.HomePageUiState

/**
 * Takes the UI state holder and the two actions from the caller, and emits the whole page as one
 * Surface. The preview below shows the smallest valid call.
 */
@Composable
fun HomePage(
    state: MutableState<HomePageUiState>,
    onResetOnboarding: () -> Unit,
    onShowSheet: () -> Unit
) {

    // remember has no keys, so it keeps the first MutableState object passed in, even if later
    // recompositions pass a different one. The delegated val reads that object's value, which
    // shadows the parameter of the same name.
    val state by remember { state }

    // Surface fills all the space the parent gives it, so the scrolling column below is measured
    // against the full screen.
    Surface(modifier = Modifier.fillMaxSize()) {
        // background comes before verticalScroll in the chain, so the black fill covers the
        // visible viewport rather than only the content. rememberScrollState keeps the scroll
        // offset across recompositions.
        Column(
            Modifier
                .background(SleepBlack)
                .verticalScroll(rememberScrollState())
        ) {
            // The explicit color and fontWeight take precedence over the matching values in the
            // headlineMedium style. The 30dp bottom padding separates the heading from the score
            // block.
            Text(
                text = stringResource(R.string.todays_sleep),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 30.dp),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.headlineMedium
            )

            // Inner column for all content under the heading; its 16dp bottom padding adds to the
            // 120dp spacer at the end.
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
            ) {
                // fontSize 14.sp here overrides the larger size that titleLarge would otherwise
                // supply, so only the style's remaining attributes apply.
                Text(
                    text = "Sleep Watch Score",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.titleLarge
                )

                // Two SleepScore rows are stacked directly. Each receives a caption and a literal
                // number, with the remaining arguments passed as given.
                SleepScore("TODAY", 835, false, 0)

                SleepScore("OVERALL", 574, false, 0)

                // Label row that sits above the two goal buttons. Its 32dp top padding opens a gap
                // after the score rows.
                Row(Modifier.padding(top = 32.dp, bottom = 16.dp)) {

                    // weight(1f) on both labels splits the row width left after the 8dp spacer
                    // evenly. On a 360dp row, each label gets (360 - 8) / 2 = 176dp, and its 16dp
                    // side padding applies inside that share.
                    Text(
                        text = "Total Sleep Time Goal",
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp)
                            .weight(1f),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Light,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleLarge
                    )
                    // This spacer matches the one between the buttons below, so each label stays
                    // over its button.
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = "3-Day Sleep Target",
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp)
                            .weight(1f),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Light,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleLarge
                    )
                }
                // Button row laid out like the label row above: two weighted halves around an 8dp
                // spacer.
                Row(
                    Modifier
                        .padding(bottom = 0.dp)
                        .fillMaxWidth()) {
                    // buttonColors from the material package replaces OutlinedButton's default
                    // colors with a SleepBlack background. The modifier's background is applied
                    // after padding, so the 12dp side margins stay unpainted by it.
                    OutlinedButton(
                        onClick = {  },
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
                            .background(SleepBlack),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SleepBlack
                        ),
                    ) {
                        // fillMaxWidth with TextAlign.Center centers the caption across the
                        // button's content width, not just within the text's own length.
                        Text(
                            text = "6 HOURS 30 MINS",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(0.dp),
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleLarge
                        )
                    }

                    // The second button uses 16dp side padding instead of 12dp. On the 176dp
                    // shares of a 360dp row, that leaves 152dp for the first button and 144dp for
                    // the second.
                    Spacer(Modifier.width(8.dp))
                    // Same colors and empty click handler pattern as the first button; only the
                    // padding differs.
                    OutlinedButton(
                        onClick = {  },
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                            .background(SleepBlack),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SleepBlack
                        ),
                    ) {
                        Text(
                            text = "6 HOURS 30 MINS",
                            modifier = Modifier.fillMaxWidth(),
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleLarge
                        )
                    }
                }


                // Three columns, each with weight(1f), so each takes a third of the row. On 360dp
                // that is 120dp per column.
                Row(
                    Modifier.padding(0.dp)) {
                    // Each column stacks a label, an icon and a value text, all centered
                    // horizontally within the column's third.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = "In Bed",
                            modifier = Modifier
                                .padding(start = 16.dp, top = 0.dp, end = 16.dp)
                                .align(Alignment.CenterHorizontally),
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Light,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleLarge
                        )
                        // scale(1.2f) only enlarges the drawing, not the measured size. The icon
                        // therefore takes layout space at its natural size and may draw 10% past
                        // its bounds on each side.
                        Image(
                            imageVector = ImageVector.vectorResource(R.drawable.icon_sleepbed),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .scale(1.2f)
                                .align(Alignment.CenterHorizontally),
                            alignment = Alignment.Center,
                        )
                        // align comes before padding, so the text is centered first and the 16dp
                        // padding then surrounds it on all sides.
                        Text(
                            text = "- -",
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(16.dp),
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Light,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleLarge
                        )
                    }
                    // Second column; its label padding has no explicit top value, which gives the
                    // same zero top padding as the first column's.
                    Column(modifier = Modifier.weight(1f)) {

                        Text(
                            text = "Asleep After",
                            modifier = Modifier
                                .padding(start = 16.dp, end = 16.dp)
                                .align(Alignment.CenterHorizontally),
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Light,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleLarge
                        )
                        Image(
                            imageVector = ImageVector.vectorResource(R.drawable.icon_asleep_after_r1),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .scale(1.2f)
                                .align(Alignment.CenterHorizontally),
                            alignment = Alignment.Center,
                        )
                        Text(
                            text = "- -",
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(16.dp),
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Light,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleLarge
                        )
                    }
                    // Third column, built the same way with its own icon resource.
                    Column(modifier = Modifier.weight(1f)) {

                        Text(
                            text = "Awake",
                            modifier = Modifier
                                .padding(start = 16.dp, end = 16.dp)
                                .align(Alignment.CenterHorizontally),
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Light,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleLarge
                        )
                        Image(
                            imageVector = ImageVector.vectorResource(R.drawable.icon_wake_person),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .scale(1.2f)
                                .align(Alignment.CenterHorizontally),
                            alignment = Alignment.Center,
                        )
                        Text(
                            text = "- -",
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(16.dp),
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Light,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleLarge
                        )
                    }
                }


                // Two SleepWidget instances share the row equally through weight(1f). Each passes
                // its remaining arguments positionally after named ones, which Kotlin allows only
                // because they sit in their declared positions.
                Row(
                    Modifier.padding(0.dp)) {
                    // The trailing empty lambda is SleepWidget's last parameter, so this call
                    // gives it no behavior.
                    SleepWidget(
                        percentage = 91,
                        Modifier.weight(1f),
                        vectorResource = R.drawable.icon_sleep_efficiency_bed_good,
                        subText = "Sleep Efficiency",
                        "Good",
                        AquaVerde
                    ) {}
                    SleepWidget(
                        percentage = 91,
                        Modifier.weight(1f),
                        vectorResource = R.drawable.icon_sleep_rhythm_good,
                        subText = "7-day Sleep Rhythm",
                        "Good",
                        AquaVerde
                    ) {}
                }

                // Spacer that separates the widgets from the action buttons by 32dp.
                Spacer(modifier = Modifier.height(32.dp))

                // fillMaxWidth(0.7f) followed by CenterHorizontally gives a centered button at 70%
                // of the column width. On 360dp that is 252dp, with 54dp free on each side.
                OutlinedSleepButton(
                    "Reset Onboarding",
                    Modifier
                        .fillMaxWidth(0.7f)
                        .align(Alignment.CenterHorizontally),
                    { onResetOnboarding() }
                )

                // Same sizing as the reset button. The lambda forwards to onShowSheet whenever
                // OutlinedSleepButton invokes it.
                OutlinedSleepButton(
                    "CONSENTS",
                    Modifier
                        .fillMaxWidth(0.7f)
                        .align(Alignment.CenterHorizontally),
                    { onShowSheet() }
                )

                // Leaves 120dp of empty scrollable space below the last button, so the column's
                // content extends that far past it.
                Spacer(modifier = Modifier.height(120.dp))
            }
        }
    }
}



/**
 * Preview entry point; it runs HomePage inside the app theme so colors and typography match the
 * real screen.
 */
@Composable
@Preview(showBackground = true)
fun HomePagePreview() {
    SleepWatchTheme {
        // A fresh MutableState is built here because HomePage needs a holder, not a bare value.
        // Both actions are no-op lambdas, so tapping the buttons in the preview does nothing.
        HomePage(mutableStateOf(HomePageUiState({}, {}, "")), {}, {})
    }
}
