/*
 * Onboarding screen that asks for the user's biological sex by showing two tappable icons side by
 * side. The choice lives in local Compose state seeded from the sex string. Each change retargets
 * four animations, so the selected icon turns aqua and grows while the other turns gray and
 * shrinks. The choice only leaves the screen when the Next button is pressed, which passes its
 * name to onClickContinue. The preview renders the screen with Male preselected inside the app
 * theme.
 */
package io.garriren.sleepwatch.onboarding

import android.view.animation.OvershootInterpolator
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ripple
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
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.SleepWatchTheme
import io.garriren.sleepwatch.ui.theme.aqua
import io.garriren.sleepwatch.view.components.OutlinedSleepButton

@Preview(showBackground = true, device = Devices.PIXEL_2_XL)
@Composable
fun WhatsYourBioPreview() {
    // Wrapping in the theme lets the MaterialTheme colorScheme and typography used below resolve
    // to the app's values in the preview.
    SleepWatchTheme {
        WhatIsYourBio(
            sex = BiologicalSex.Male.toString(),
            onClickContinue = {},
        )
    }
}

@Composable
fun WhatIsYourBio(
    sex: String,
    onClickContinue: (sex: String) -> Unit,
) {
    // Only the exact strings "Male" and "Female" are matched, so any other input, such as "" or
    // "male", starts on Male. The remember has no key, so the parameter is read once; a different
    // sex passed on a later recomposition does not reset the user's choice.
    var selectedSex by remember {
        mutableStateOf(
            if (sex == "Male") BiologicalSex.Male
            else if (sex == "Female") BiologicalSex.Female
            else BiologicalSex.Male
        )
    }

    // The feedback handle is read during composition and then captured by both tap lambdas, which
    // run outside composition.
    val haptic = LocalHapticFeedback.current

    // Selected tint is aqua and the other is gray, crossfading over 150 ms whenever selectedSex
    // changes.
    val femaleColor by animateColorAsState(
        if (selectedSex == BiologicalSex.Female) aqua else Color.Gray, animationSpec = tween(150)
    )

    val maleColor by animateColorAsState(
        if (selectedSex == BiologicalSex.Male) aqua else Color.Gray, animationSpec = tween(150)
    )


    // Target scale is 1 when selected and 0.5 otherwise. Overshoot easing with tension 1.8 carries
    // the value past its target before settling back; for example, a change from 0.5 to 1 briefly
    // rises above 1. The female side uses 250 ms at tension 1.8, while the male side below uses
    // 300 ms at the interpolator's default tension.
    val femaleSize by animateFloatAsState(
        if (selectedSex == BiologicalSex.Female) 1f else 0.5f,
        animationSpec = tween(250, easing = { OvershootInterpolator(1.8f).getInterpolation(it) })
    )

    val maleSize by animateFloatAsState(
        if (selectedSex == BiologicalSex.Male) 1f else 0.5f,
        animationSpec = tween(300, easing = { OvershootInterpolator().getInterpolation(it) })
    )

    // This is applied to the outer Surface only; the Column repaints the same background itself.
    val modifier = Modifier
        .background(MaterialTheme.colorScheme.background)
        .fillMaxSize()

    Surface(
        modifier
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.what_is_your_bio),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 30.dp),
                color = Color.LightGray,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium
            )

            // The row and the Spacer near the bottom both have weight 1, so they split the space
            // left after the title and button equally.
            Row(
                Modifier
                    .weight(1f)
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The animated size does two jobs. As a weight it sets the layout share, so the
                // selected side takes two thirds of the row width (1 against 0.5). As a scale it
                // only affects drawing, shrinking the unselected icon to half size without
                // changing the layout.
                Box(
                    Modifier
                        .weight(weight = femaleSize)
                        .scale(femaleSize)
                        .align(Alignment.CenterVertically)
                ) {
                    // Remembered so the same source object survives recomposition.
                    val femaleInteractionSource = remember { MutableInteractionSource() }
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.icon_female),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .indication(
                                interactionSource = femaleInteractionSource,
                                indication = ripple(bounded = false)
                            )
                            .pointerInput(Unit) {
                                // A tap vibrates first and then updates the state, which
                                // recomposes the screen and retargets the color and size
                                // animations of both icons.
                                detectTapGestures(
                                    onTap = {
                                        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                                        selectedSex = BiologicalSex.Female
                                    }
                                )
                            },
                        alignment = Alignment.Center,
                        colorFilter = ColorFilter.tint(femaleColor),
                    )
                }

                // The divider is a fixed 2 dp strip between the icons. Padding comes before
                // background, so the gray fill is inset 8 dp from the top and 24 dp from the
                // bottom of the row height.
                Box(
                    Modifier
                        .fillMaxHeight()
                        .width(2.dp)
                        .padding(top = 8.dp, bottom = 24.dp)
                        .background(Color.Gray)
                )

                // Mirrors the female box, driven by the male color and size animations.
                Box(
                    Modifier
                        .weight(weight = maleSize)
                        .scale(maleSize)
                        .align(Alignment.CenterVertically)
                ) {
                    val maleInteractionSource = remember { MutableInteractionSource() }
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.icon_male),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .indication(
                                interactionSource = maleInteractionSource,
                                indication = ripple(bounded = false)
                            )
                            .pointerInput(Unit) {
                                detectTapGestures(
                                    onTap = {
                                        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                                        selectedSex = BiologicalSex.Male
                                    }
                                )
                            },
                        alignment = Alignment.Center,
                        colorFilter = ColorFilter.tint(maleColor),
                    )
                }
            }
            // Pushes the button toward the bottom, matching the row's weight of 1.
            Spacer(modifier = Modifier.weight(1f))

            // The button is centered at 70% of the column width. The click reads selectedSex at
            // the moment of the click and reports it as its name string rather than the object
            // itself.
            OutlinedSleepButton(
                text = stringResource(R.string.next),
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(0.7f)
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 46.dp),
                onClick = { onClickContinue(selectedSex.name) }
            )
        }
    }
}
