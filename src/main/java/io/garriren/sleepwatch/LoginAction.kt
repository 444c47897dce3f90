/*
 * Logs a user in through the activity's network repository and, once login succeeds, prepares the
 * app state before calling onSuccess; a failed login goes straight to onFail. On success it starts
 * sleep sync, then, inside a coroutine, runs three checks at once and saves the two consent
 * results to local storage. If the first check passed, it also fetches the body profile into the
 * shared OnboardingInfo and the local cache. Only after that does it set the four observable flags
 * and call onSuccess.
 */
package io.garriren.sleepwatch

import android.content.Context
import android.util.Log

import androidx.compose.runtime.MutableState

import io.garriren.sleepwatch.onboarding.LogInInfo
import io.garriren.sleepwatch.onboarding.OnboardingInfo
import io.garriren.sleepwatch.util.saveBodyProfileCache
import io.garriren.sleepwatch.util.saveHasAcceptedSafetyInstructions
import io.garriren.sleepwatch.util.saveHasAcceptedTOSAndPP

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class LoginAction(private val activity: MainActivity,
                  private val coroutineScope: CoroutineScope,
                  // cached bprofile and scope to accomodate async
                  private val cachedOnboardingInfo: OnboardingInfo,
                  private val scope: CoroutineScope,
                  // action variables
                  private val hasBiometrics: MutableState<Boolean>,
                  private val hasLegalConsent: MutableState<Boolean>,
                  private val hasSafetyConsent: MutableState<Boolean>,
                  private val loggedIn: MutableState<Boolean>,
                  private val context: Context,
                  ) : (LogInInfo, () -> Unit, () -> Unit) -> Unit {
    override fun invoke(loginInfo: LogInInfo, onSuccess: () -> Unit, onFail: () -> Unit) {
        activity.networkRepo.logIn(loginInfo.email, loginInfo.accessString, loginInfo.loginCase, {
            // collect a list of calls to execute async
            activity.startSleepSync()
            coroutineScope.launch {
                // The three checks run at the same time on scope, and awaitAll returns their
                // results in list order, so index 0 is the body profile check, 1 is legal consent
                // and 2 is safety consent; the order here must match the reads below.
                val checksList = listOf(
                    scope.async { BodyProfileCheck(activity)() },
                    scope.async { LegalConsentCheck(activity)() },
                    scope.async { SafetyConsentCheck(activity)() }
                ).awaitAll()

                val bio = checksList[0]
                val tos = checksList[1]
                val safety = checksList[2]
                // The entitlements fetch starts alongside the rest, and the code never waits for
                // its result.
                val sleepSyncer = scope.async { EntitlementsFetch(activity)() }

                Log.d("BODYPROFILE", "tos: ${tos}, safety: ${safety}")
                saveHasAcceptedTOSAndPP(context, tos)
                saveHasAcceptedSafetyInstructions(context, safety)

                if(bio) {
                    Log.d("BODYPROFILE", "main activity check passed")
                    val profile = scope.async {
                        activity.networkRepo.getBodyProfile()
                    }.await()
                    Log.d("BODYPROFILE", "profile: ${profile}")
                    // If getBodyProfile returns null, every cached field becomes null, and the
                    // save below writes 0.0, 0 or an empty string in its place.
                    cachedOnboardingInfo.doubleHeightInches = profile?.height
                    cachedOnboardingInfo.doubleWeightPounds = profile?.weight
                    cachedOnboardingInfo.birthday = profile?.birthdate
                    cachedOnboardingInfo.age = profile?.age
                    cachedOnboardingInfo.sex = profile?.sex

                    saveBodyProfileCache(context, cachedOnboardingInfo.doubleHeightInches?: 0.0,
                        cachedOnboardingInfo.doubleWeightPounds?: 0.0,
                        cachedOnboardingInfo.birthday?:"",
                        cachedOnboardingInfo.age?: 0,
                        cachedOnboardingInfo.sex?: "")

                }
                // The flags are set only after the consents are saved and any profile is cached,
                // so when loggedIn turns true those caches are already written; onSuccess runs
                // last.
                hasBiometrics.value = bio
                hasLegalConsent.value = tos
                hasSafetyConsent.value = safety
                loggedIn.value = true
                Log.d("OnLogIn", "bio present ${hasBiometrics.value} legal present ${hasLegalConsent.value} safety present ${hasSafetyConsent}")
                onSuccess()
            }
        }, onFail)

    }
}
