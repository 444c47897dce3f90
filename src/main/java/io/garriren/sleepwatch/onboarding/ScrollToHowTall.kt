/*
 * Animates the pager to the how-tall page. The scroll runs in a coroutine on the given scope, so
 * invoke returns immediately.
 */
package io.garriren.sleepwatch.onboarding

import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScrollToHowTall(private val scope: CoroutineScope,
                      private val pagerState: PagerState) : () -> Unit {
    override fun invoke() {
        scope.launch {
            pagerState.animateScrollToPage(OnboardingPages.HowTall.index)
        }
    }
}
