/*
 * Handles submitted survey answers. It marks the survey as done in shared preferences and passes
 * the answers on. It then animates the pager to the login page and sends the account-step
 * analytics event.
 */
package io.garriren.sleepwatch.onboarding

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
class SurveyAnswersSubmitter(
    private val sharedPreferences: SharedPreferences,
    private val setSurveyAnswers: (List<String>) -> Unit,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val sendAmplitudeEvent: (SleepWatchAmplitudeEvent) -> Unit
) :
    (List<String>) -> Unit {
    override fun invoke(answers: List<String>) {
        // The flag is saved through edit's default apply, so the write to disk is asynchronous.
        sharedPreferences.edit {
            putBoolean("onboard_survey_2022081801", true)
        }
        setSurveyAnswers(answers)
        scope.launch {
            pagerState.animateScrollToPage(OnboardingPages.Login.index)
            // The event is sent only after the scroll to the login page has finished.
            sendAmplitudeEvent(SleepWatchAmplitudeEvent.SawAccountOnboardStep)
        }
    }
}
