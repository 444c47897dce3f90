/*
 * Handles a chosen height by storing it on the shared onboarding info and then animating the pager
 * to the biological-sex page.
 */
package io.garriren.sleepwatch.onboarding

import android.util.Log
import androidx.compose.runtime.MutableState
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnHeightSelected(private val scope: CoroutineScope,
                       private val onBoardingInfo: MutableState<OnboardingInfo>,
                       private val pagerState: PagerState)
    : (Double) -> Unit {

    override fun invoke(heightInches: Double) {
        Log.d("Selected Height", "$heightInches")
        // Mutates the held value in place, so the MutableState itself is never reassigned.
        onBoardingInfo.value.doubleHeightInches = heightInches
        scope.launch {
            pagerState.animateScrollToPage(OnboardingPages.BioSex.index)
        }
    }

}
