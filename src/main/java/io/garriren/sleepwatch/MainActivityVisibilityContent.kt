/*
 * Chooses between the main tab content and onboarding once the onboarding check has finished,
 * using two AnimatedVisibility blocks driven by opposite values of the activity's
 * isOnboardingCompleted state. Flipping that state crossfades: the main tabs fade in over 800 ms
 * while expanding over 400 ms, and onboarding fades and slides out over 200 ms. Every constructor
 * value is only forwarded to the two content helpers, which are rebuilt on each recomposition.
 */
package io.garriren.sleepwatch

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal class MainActivityVisibilityContent(
    private val activity: MainActivity,
    private val onboardingCheckCompleteDelegate: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val permissionResult: Ref.ObjectRef<CompletableDeferred<Boolean>?>,
    private val requestPermissions: ActivityResultLauncher<Set<String>>,
    private val context: Context,
    private val showCreateAccountDialog: MutableState<Boolean>,
    private val hasLegalConsent: MutableState<Boolean>,
    private val hasSafetyConsent: MutableState<Boolean>,
    private val hasBiometrics: MutableState<Boolean>,
    private val loggedIn: MutableState<Boolean>,
    private val notificationActivityContract: ActivityResultLauncher<String>,
    private val scope: CoroutineScope,
) {
    @Composable
    fun Content() {
        // OnboardingCheckLauncher sets this flag only after it has read the stored completion
        // date, so nothing is drawn before isOnboardingCompleted reflects that date.
        if (onboardingCheckCompleteDelegate.value) {
            AnimatedVisibility(
                visible = activity.isOnboardingCompleted.value,
                enter = fadeIn(
                    animationSpec = tween(
                        800
                    )
                ) +
                        expandHorizontally(animationSpec = tween(400)),
                exit = fadeOut()
            ) {
                // The helper is constructed and then invoked with this AnimatedVisibilityScope as
                // its argument.
                MainTabAnimatedContent(
                    activity,
                    coroutineScope,
                    permissionResult,
                    requestPermissions,
                    context
                )(this)
            }
            AnimatedVisibility(
                visible = !activity.isOnboardingCompleted.value,
                enter = fadeIn(),
                exit = fadeOut(animationSpec = tween(200)) +
                        slideOutHorizontally(animationSpec = tween(200))
            ) {
                // with makes the helper an implicit receiver, so its Content extension can be
                // called on the enclosing AnimatedVisibilityScope.
                with(
                    MainActivityOnboardingContent(
                        showCreateAccountDialog = showCreateAccountDialog,
                        context = context,
                        hasLegalConsent = hasLegalConsent,
                        hasSafetyConsent = hasSafetyConsent,
                        activity = activity,
                        hasBiometrics = hasBiometrics,
                        loggedIn = loggedIn,
                        notificationActivityContract = notificationActivityContract,
                        coroutineScope = coroutineScope,
                        scope = scope,
                        permissionResult = permissionResult,
                        requestPermissions = requestPermissions,
                    )
                ) {
                    // Resolves to the onboarding helper's Content, not this class's own Content.
                    Content()
                }
            }
        }
    }
}
