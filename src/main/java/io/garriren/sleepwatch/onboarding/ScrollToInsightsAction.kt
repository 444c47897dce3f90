/*
 * Animates the pager to the Insights page. The suspending scroll runs in a coroutine launched in
 * scope.
 */
package io.garriren.sleepwatch.onboarding

import com.google.accompanist.pager.PagerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollToInsightsAction(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            pagerState.animateScrollToPage(OnboardingPages.Insights.index)
        }
    }
}
