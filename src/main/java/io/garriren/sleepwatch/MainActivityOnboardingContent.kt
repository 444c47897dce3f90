/*
 * Builds the onboarding screen inside an animated-visibility block: it may show a create-account
 * toast, loads the cached body profile and discards it when its age is 0, then hands
 * OnboardingFlow the shared Compose states plus one action object per callback, each built from
 * the activity, scopes, launchers or context held here. The states are shared by reference, so
 * whatever OnboardingFlow or the actions write to them is what the caller sees.
 */
package io.garriren.sleepwatch

import android.Manifest
import android.content.Context
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import io.garriren.sleepwatch.onboarding.OnboardingFlow
import io.garriren.sleepwatch.util.getBodyProfileCache
import io.garriren.sleepwatch.view.components.dialogs.GenericToast
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Holds everything OnboardingFlow's callbacks need; a new instance is made whenever the parent
 * recomposes, so it keeps no state of its own.
 */
internal class MainActivityOnboardingContent(
    private val showCreateAccountDialog: MutableState<Boolean>,
    private val context: Context,
    private val hasLegalConsent: MutableState<Boolean>,
    private val hasSafetyConsent: MutableState<Boolean>,
    private val activity: MainActivity,
    private val hasBiometrics: MutableState<Boolean>,
    private val loggedIn: MutableState<Boolean>,
    private val notificationActivityContract: ActivityResultLauncher<String>,
    private val coroutineScope: CoroutineScope,
    private val scope: CoroutineScope,
    private val permissionResult: Ref.ObjectRef<CompletableDeferred<Boolean>?>,
    private val requestPermissions: ActivityResultLauncher<Set<String>>,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // The toast is shown once each time the flag turns true. hideDialog is
        // what clears it.
        if (showCreateAccountDialog.value) {
            // stringResource is composable, so the text is resolved here rather than inside the
            // LaunchedEffect's suspend block.
            val createAccountMessage = stringResource(id = R.string.create_account_to_ensure_data_is_saved)
            // Keyed on Unit, the effect runs once each time this branch enters composition, not on
            // each recomposition.
            LaunchedEffect(Unit) {
                GenericToast.makeText(
                    context,
                    createAccountMessage,
                    4000L
                ).show()
            }
        }
        // getBodyProfileCache is called again on every recomposition.
        val cache = getBodyProfileCache(context)
        Log.d(
            "PRELOAD Onboarding",
            "${cache.doubleHeightInches} ${cache.doubleWeightPounds} ${cache.birthday} ${cache.age} ${cache.sex} ${hasLegalConsent.value} ${hasSafetyConsent.value}"
        )

        // An age of 0 means the cached profile holds no real data
        if (cache.age == 0) {
            // Clearing every field, e.g. a cached height alongside age 0, means OnboardingFlow
            // starts with no preloaded body profile.
            cache.doubleHeightInches = null
            cache.doubleWeightPounds = null
            cache.birthday = null
            cache.age = null
            cache.sex = null
        }
        // Each callback is the activity-backed action that does that step's work.
        OnboardingFlow(
            preloadedOnboardingInfo = cache,
            isOffline = IsOfflineAction(activity),
            isPremiumFlow = activity.networkRepo.isPremiumFlow(),
            setSurveyAnswers = SetSurveyAnswersAction(activity),
            profileOnly = false,
            noPagerIndicator = false,
            biometricsState = hasBiometrics,
            legalConsentState = hasLegalConsent,
            safetyConsentState = hasSafetyConsent,
            notificationPermissionAnswered = activity.notificationPermissionAnswered,
            onAskPermission = NotificationPermissionAction(notificationActivityContract),
            onSkipLogin = ShowCreateAccountDialogAction(showCreateAccountDialog),
            loginState = loggedIn,
            onComplete = OnboardingCompleteHandler(activity, scope)::invoke,
            onUpsellComplete = OnboardingFinishHandler(activity, scope, context)::invoke,
            onLogin = LoginAction(activity, coroutineScope, cache, scope, hasBiometrics, hasLegalConsent,
                hasSafetyConsent, loggedIn, context),
            onForgotPassword = ForgotPasswordAction(activity),
            onCompleteBodyProfile = SaveBodyProfileAction(context),
            onAcceptTOS = AcceptTosAndPrivacyAction(context),
            onAcceptSafetyInstructions = AcceptSafetyInstructionsAction(context),
            checkPermissionsGranted = CheckHealthPermissionsAction(coroutineScope, activity, permissionResult,
                requestPermissions),
            setTrackingMode = SetSleepTrackingModeAction(activity),
            onRequestPhysicalActivity = RequestActivityPermissionsAction(activity),
            initializeBillingClient = InitBillingAction(activity),
            startInAppPurchase = StartPurchaseAction(activity),
            sendAmplitudeEvent = SendAmplitudeEventAction(activity),
            setIAPLocation = SetIapLocationAction(activity)
        )
    }
}
