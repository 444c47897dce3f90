/*
 * Serves as a no-argument callback that launches a coroutine in the given scope to animate the
 * pager to the activity-request page, so callers need not suspend.
 */
package io.garriren.sleepwatch.onboarding

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
class ActivityRequestScroller(
    private val scope: CoroutineScope,
    private val pagerState: PagerState
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            pagerState.animateScrollToPage(OnboardingPages.ActivityRequest.index)
        }
    }
}
