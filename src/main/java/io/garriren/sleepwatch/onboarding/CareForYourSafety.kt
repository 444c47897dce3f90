/*
 * Shows an onboarding screen where the user must tick four acknowledgement checkboxes before an
 * accept button appears. CareForYourSafety holds one boolean per checkbox and passes each value
 * and its setters down to an AckCareSwitch row. The four flags are combined to drive an
 * AnimatedVisibility overlay at the bottom of the screen. Only the accept button in that overlay
 * calls onClickContinue. onClickBack is accepted as a parameter but never called in this file.
 */
package io.garriren.sleepwatch.onboarding

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.MintCyan
import io.garriren.sleepwatch.ui.theme.SleepBlack
import io.garriren.sleepwatch.view.components.OutlinedSleepButton

/**
 * Builds the full screen: a scrolling column of headings, icons and the four checkbox rows, plus a
 * bottom-aligned overlay that holds the accept button and reacts to the checkbox state.
 */
@Composable
fun CareForYourSafety(
    onClickBack: () -> Unit,
    onClickContinue: () -> Unit
) {
    // Each flag starts false and is kept with remember, so it lasts only while this screen stays
    // in composition; leaving the screen clears every acknowledgement.
    var optionOneSwitched by remember { mutableStateOf(false) }
    var optionTwoSwitched by remember { mutableStateOf(false) }
    var optionThreeSwitched by remember { mutableStateOf(false) }
    var optionFourSwitched by remember { mutableStateOf(false) }


    Surface(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    )
    {
        // The Box stacks its children, so the AnimatedVisibility declared after the Column is
        // drawn on top of it and can be pinned to the bottom edge with align.
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxSize(1f)
        ) {

            // The column scrolls so that the four rows stay reachable on short screens even while
            // the overlay covers part of the bottom.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .verticalScroll(rememberScrollState())

            ) {
                Text(
                    text = stringResource(id = R.string.and_certainly_not_least),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 48.dp, end = 48.dp, top = 8.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.LightGray
                )
                Text(
                    text = stringResource(id = R.string.care_for_your_safety),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, top = 16.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineMedium,
                    color = Color.White
                )
                // Each icon sits in a 78 by 78 dp box with 16 dp padding on every side, so the
                // image gets 78 − 2·16 = 46 dp square, and FillBounds stretches the vector to
                // exactly that area.
                Row(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterHorizontally),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = Modifier
                            .height(78.dp)
                            .width(78.dp)
                            .padding(16.dp)
                    ) {
                        Image(
                            imageVector = ImageVector.vectorResource(id = R.drawable.icon_care_safety_01_heart),
                            modifier = Modifier,
                            contentDescription = "",
                            alignment = Alignment.Center,
                            contentScale = ContentScale.FillBounds
                        )
                    }
                    Box(
                        modifier = Modifier
                            .height(78.dp)
                            .width(78.dp)
                            .padding(16.dp)
                    ) {
                        Image(
                            imageVector = ImageVector.vectorResource(id = R.drawable.icon_care_safety_02_triangle_warning),
                            modifier = Modifier,
                            contentDescription = "",
                            alignment = Alignment.Center,
                            contentScale = ContentScale.FillBounds
                        )
                    }
                    Box(
                        modifier = Modifier
                            .height(78.dp)
                            .width(78.dp)
                            .padding(16.dp)
                    ) {
                        Image(
                            imageVector = ImageVector.vectorResource(id = R.drawable.icon_care_safety_03_medical_cross),
                            modifier = Modifier,
                            contentDescription = "",
                            alignment = Alignment.Center,
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }

                // Gets a fixed 13 sp size on top of the bodySmall style, and its 16 dp bottom
                // padding separates it from the first checkbox row.
                Text(
                    text = stringResource(id = R.string.please_acknowledge),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 48.dp, end = 48.dp, top = 8.dp, bottom = 16.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
                    fontSize = 13.sp,
                    color = Color.LightGray
                )

                // Each row gets two callbacks for the same flag: onToggle flips the current value
                // when the row itself is tapped, and onSwitched stores the new value the Checkbox
                // reports, so both tap targets stay in step.
                AckCareSwitch(
                    text = stringResource(id = R.string.accept_1_do_not_rely),
                    switched = optionOneSwitched,
                    onToggle = { optionOneSwitched = !optionOneSwitched },
                    onSwitched = {
                        optionOneSwitched = it
                    }
                )
                AckCareSwitch(
                    text = stringResource(id = R.string.accept_2_sleepwatch_for_info),
                    switched = optionTwoSwitched,
                    onToggle = { optionTwoSwitched = !optionTwoSwitched },
                    onSwitched = {
                        optionTwoSwitched = it
                    }
                )
                AckCareSwitch(
                    text = stringResource(id = R.string.accept_3_sleepwatch_estimate),
                    switched = optionThreeSwitched,
                    onToggle = { optionThreeSwitched = !optionThreeSwitched },
                    onSwitched = {
                        optionThreeSwitched = it
                    }
                )
                AckCareSwitch(
                    text = stringResource(id = R.string.accept_4_consult_a_doc),
                    switched = optionFourSwitched,
                    onToggle = { optionFourSwitched = !optionFourSwitched },
                    onSwitched = {
                        optionFourSwitched = it
                    }
                )

                Spacer(modifier = Modifier.weight(1f))
            }
            // The overlay is shown only when all four flags are true, so clearing any one box
            // hides the button again. Enter and exit both last 200 ms with no delay and combine a
            // fade with a slide whose offset is half the panel height; for a 120 px tall panel the
            // content starts or ends 60 px below its resting place.
            AnimatedVisibility(
                visible = optionOneSwitched && optionTwoSwitched && optionThreeSwitched && optionFourSwitched,
                modifier = Modifier
                    .align(alignment = Alignment.BottomCenter),
                enter = fadeIn(tween(200, 0)) + slideInVertically(
                    tween(
                        200,
                        0
                    )
                ) { fullHeight -> fullHeight / 2 },
                exit = fadeOut(tween(200, 0)) + slideOutVertically(
                    tween(
                        200,
                        0
                    )
                ) { fullHeight -> fullHeight / 2 },
            ) {
                // The vertical gradient runs from transparent at the top through SleepBlack to
                // black, so scrolled content fades out behind the button instead of being cut off
                // by a hard edge.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    Color.Transparent, SleepBlack, Color.Black
                                )
                            )
                        )
                ) {
                    // Width is set to 75% of the panel before the padding is applied, so the 16 dp
                    // side padding is taken from that 75% width. The 46 dp bottom padding keeps
                    // the button clear of the bottom edge. onClickContinue is passed as the third
                    // positional argument.
                    OutlinedSleepButton(
                        text = stringResource(id = R.string.understand_and_accept),
                        modifier = Modifier
                            .align(alignment = Alignment.TopCenter)
                            .fillMaxWidth(0.75f)
                            .padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 46.dp),
                        onClickContinue
                    )
                }
            }
        }
    }
}

/**
 * Draws one acknowledgement row. It is stateless: the caller owns the checked value and decides
 * what each callback does.
 */
@Composable
fun AckCareSwitch(
    text: String,
    switched: Boolean,
    onToggle: () -> Unit,
    onSwitched: (Boolean) -> Unit
) {
    // clickable comes before padding in the modifier chain, so the whole padded row, not just the
    // text, is the tap area for onToggle.
    Row(
        modifier = Modifier
            .clickable(onClick = onToggle)
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) lets the text take all the width the checkbox leaves, and the 48 dp end
        // padding keeps long lines from running up against the box.
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp, end = 48.dp, bottom = 8.dp),
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodySmall,
            fontSize = 14.sp,
            color = Color.LightGray
        )

        // The Checkbox handles its own taps through onCheckedChange, so a tap on the box itself
        // goes to onSwitched rather than to the row's onToggle.
        Checkbox(
            checked = switched,
            onCheckedChange = onSwitched,
            modifier = Modifier
                .semantics(mergeDescendants = false) { contentDescription = text },
            colors = CheckboxDefaults.colors(
                checkedColor = MintCyan,
                checkmarkColor = Color.DarkGray
            )
        )
    }
}

/**
 * Renders the screen in both light and dark themes with empty callbacks, so every checkbox can be
 * toggled in interactive preview without any navigation taking place.
 */
@PreviewLightDark
@Composable
fun CareForYourSafetyPreview() {
    CareForYourSafety({}, {})
}
