/*
 * Routes a login result by storing it first. A skipped login jumps straight to the first-things
 * page. Any other login goes to the login callback along with the biometrics-scroll and bad-entry
 * actions.
 */
package io.garriren.sleepwatch.onboarding

import androidx.compose.runtime.MutableState
import com.google.accompanist.pager.PagerState
import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnLoginResult(private val logInInfo: MutableState<LogInInfo>,
                    private val onLogin: (LogInInfo, () -> Unit, () -> Unit) -> Unit,
                    private val scope: CoroutineScope,
                    private val pagerState: PagerState,
                    private val sendAmplitudeEvent: (SleepWatchAmplitudeEvent) -> Unit,
                    private val hasBiometrics: MutableState<Boolean>,
                    private val badEntry: MutableState<Boolean>)
    : (LogInInfo) -> Unit {
    override fun invoke(info: LogInInfo) {
        // Stored before the check, so the branch test and the login callback both read the new
        // info.
        logInInfo.value = info
        if (logInInfo.value.loginCase != LoginCase.Skipped) {
            onLogin(
                logInInfo.value,
                ScrollAfterBiometricsAction(scope, pagerState, sendAmplitudeEvent, hasBiometrics),
                BadEntryAction(badEntry)
            )
        } else {
            // Scrolls without animation and logs the body-profile step only after the scroll has
            // finished.
            scope.launch {
                pagerState.scrollToPage(OnboardingPages.FirstThings.index)
                sendAmplitudeEvent(SleepWatchAmplitudeEvent.SawBodyProfileOnboardStep)
            }
        }
    }
}
