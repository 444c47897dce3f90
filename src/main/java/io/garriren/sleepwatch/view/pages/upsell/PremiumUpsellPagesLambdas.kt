/*
 * Holds the fixed composable content for a premium upsell screen as lambda values: button labels,
 * a close icon and the pager pages. Each value is built once when the object is first used, so
 * callers get the same instance every time. Lambdas with a RowScope receiver match Row-based
 * content slots such as a Material Button's content. The pager lambda maps a page index to a
 * GenericPremiumUpsellPage with its own strings and animation.
 */
package io.garriren.sleepwatch.view.pages.upsell

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.BattleshipGray

object PremiumUpsellPagesLambdas {
    internal val lambda1: @Composable RowScope.() -> Unit = { Text("Skip", color = Color.White) }

    /**
     * Has no receiver, so it fits a plain composable slot; the alpha of .4f draws the close icon
     * at 40% opacity.
     */
    internal val lambda2: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.baseline_close_24),
            contentDescription = "Close Button",
            alpha = .4f
        )

    }
    // Pager content: one upsell page per index, nothing for other indices
    internal val lambda3: @Composable PagerScope.(Int) -> Unit = { page ->
        when(page) {
            // Page 0 limits the animation height to 150dp and leaves all other optional parameters
            // at their defaults.
            0 -> GenericPremiumUpsellPage(headerTitle = stringResource(id = R.string.upsell_sleep_score_title),
                descriptionText = stringResource(id = R.string.upsell_sleep_score_description),
                lottieFile = R.raw.upsell_sleep_score_animation,
                lottieModifier = Modifier.height(150.dp))
            // Page 1 passes lottieIterations = 1 and no modifier.
            1 -> GenericPremiumUpsellPage(headerTitle = stringResource(id = R.string.upsell_comparisons_title),
                descriptionText = stringResource(id = R.string.upsell_comparisons_descriptions),
                lottieFile = R.raw.upsell_unlock_rankings_percentiles,
                lottieIterations = 1)
            // Page 2 has the tallest animation area: 188dp, plus 10dp of padding above and below.
            2 -> GenericPremiumUpsellPage(headerTitle = stringResource(id = R.string.upsell_trends_title),
                descriptionText = stringResource(id = R.string.upsell_trends_descriptions),
                lottieFile = R.raw.upsell_understanding_sleep_animation,
                lottieModifier = Modifier
                    .height(188.dp)
                    .padding(top = 10.dp, bottom = 10.dp))
        }
    }

    /**
     * PlatformTextStyle(false) turns off includeFontPadding, so the label is laid out without
     * Android's extra font padding.
     */
    internal val lambda4: @Composable RowScope.() -> Unit = { Text("Continue with Free Trial", color = Color.Black, fontSize = 20.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center, style = TextStyle(
        platformStyle = PlatformTextStyle(false)
    )) }

    /**
     * Terms of Use and Privacy Policy share the same gray 14sp bold style.
     */
    internal val lambda5: @Composable RowScope.() -> Unit = { Text("Terms of Use", color = BattleshipGray, fontSize = 14.sp, fontWeight = FontWeight.Bold) }

    internal val lambda6: @Composable RowScope.() -> Unit = { Text("Privacy Policy", color = BattleshipGray, fontSize = 14.sp, fontWeight = FontWeight.Bold) }
}
