/*
 * Takes the birthday and age from the birthday page and stores them on the shared onboarding info.
 * In a coroutine it then either finishes a profile-only flow, or sends the full body profile and
 * moves on to the insights page. The fields are changed inside the existing OnboardingInfo object,
 * so anyone holding that same object sees the new values.
 */
package io.garriren.sleepwatch.onboarding

import android.content.Context
import androidx.compose.runtime.MutableState
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
class BirthdayAgeSubmitter(
    private val scope: CoroutineScope,
    private val onBoardingInfo: MutableState<OnboardingInfo>,
    private val profileOnly: Boolean,
    private val onComplete: (OnboardingInfo, Context) -> Unit,
    private val context: Context,
    private val onCompleteBodyProfile: (Double, Double, String, Int, String) -> Unit,
    private val pagerState: PagerState
    ) : (String, Int) -> Unit {

    override fun invoke(birthday: String, age: Int) {
        // Both fields are set before the coroutine starts, so the !! reads below find them set.
        onBoardingInfo.value.birthday = birthday
        onBoardingInfo.value.age = age
        scope.launch {
            if (profileOnly) {
                onComplete(onBoardingInfo.value, context)
            } else {
                // A skipped height, weight or sex page saved nothing: the value its page showed is sent.
                onCompleteBodyProfile(
                    onBoardingInfo.value.doubleHeightInches ?: 68.0,
                    onBoardingInfo.value.doubleWeightPounds ?: 160.0,
                    onBoardingInfo.value.birthday!!,
                    onBoardingInfo.value.age!!,
                    onBoardingInfo.value.sex ?: "male"
                )
                // Only the full flow moves the pager; the profile-only path leaves the page
                // unchanged here.
                pagerState.animateScrollToPage(OnboardingPages.Insights.index)
            }
        }
    }
}
