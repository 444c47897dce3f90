/*
 * Callback for the weight choice: stores the number as pounds in the shared onboarding info, then
 * animates the pager on to the birthday page.
 */
package io.garriren.sleepwatch.onboarding

import androidx.compose.runtime.MutableState
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnboardingWeightSelected(
    private val scope: CoroutineScope,
    private val onBoardingInfo: MutableState<OnboardingInfo>,
    private val pagerState: PagerState,
) : (Double) -> Unit {
    override fun invoke(weight: Double) {
        // The value is stored as given, with no range or unit check here.
        onBoardingInfo.value.doubleWeightPounds = weight
        scope.launch {
            pagerState.animateScrollToPage(OnboardingPages.Birthday.index)
        }
    }
}
