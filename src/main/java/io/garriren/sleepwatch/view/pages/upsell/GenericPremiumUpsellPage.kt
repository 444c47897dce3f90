/*
 * Builds a scrollable upsell screen in Compose. It stacks a bold white title, an optional looping
 * Lottie animation from a raw resource, an optional image resource and white description text, all
 * centered horizontally in one column. The two visuals are independent, so either, both or neither
 * may appear, always in that order.
 */
package io.garriren.sleepwatch.view.pages.upsell

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun GenericPremiumUpsellPage(
    headerTitle: String,
    descriptionText: String,
    lottieFile: Int? = null,
    lottieModifier: Modifier? = null,
    lottieIterations: Int = Int.MAX_VALUE,
    imageAsset: Int? = null
) {
    // Scrolling is applied before padding, so the 24dp insets scroll with the content. No bottom
    // padding is set.
    Column (
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(start = 24.dp, top = 24.dp, end = 24.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = CenterHorizontally
    ) {
        Text(
            text = headerTitle,
            color = Color.White,
            fontSize = 27.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        if (lottieFile != null) {
            // The composition loads asynchronously and stays null until ready, so the animation
            // area draws nothing at first.
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(lottieFile))
            // A caller's lottieModifier fully replaces the 150dp default height, so it must set
            // its own size.
            val modifier = lottieModifier ?: Modifier.height(150.dp)

            // The default Int.MAX_VALUE iterations loops indefinitely. reverseOnRepeat makes
            // alternate repeats play backward.
            LottieAnimation(
                composition = composition,
                modifier = modifier,
                restartOnPlay = false,
                iterations = lottieIterations,
                reverseOnRepeat = true
            )
        }
        if (imageAsset != null) {
            // The image is 75dp square plus 10dp padding on each side, so it takes 95dp of space.
            Image(
                painter = painterResource(imageAsset),
                contentDescription = "",
                modifier = Modifier
                    .padding(10.dp)
                    .size(75.dp)
            )
        }
        // Left alignment applies within the text's own width. A short description is still
        // centered as a block by the column.
        Text(
            text = descriptionText,
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Left
        )
    }

}
