package io.garriren.sleepwatch

import android.Manifest
import android.content.Context
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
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
 * Holds only the references passed in, so building a fresh instance on each recomposition loses no
 * state. Changes to the MutableState fields are seen by the caller that owns them.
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
    private val permissionResult: Ref.ObjectRef<CompletableDeferred<Boolean>>,
    private val requestPermissions: ActivityResultLauncher<Set<String>>,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // The toast is requested on every composition while the flag stays true. hideDialog is
        // what clears it.
        if (showCreateAccountDialog.value) {
            GenericToast.makeText(
                context,
                stringResource(id = R.string.create_account_to_ensure_data_is_saved),
                4000L
            ).show()
        }
        val cache = getBodyProfileCache(context)
        Log.d(
            "PRELOAD Onboarding",
            "${cache.doubleHeightInches} ${cache.doubleWeightPounds} ${cache.birthday} ${cache.age} ${cache.sex} ${hasLegalConsent.value} ${hasSafetyConsent.value}"
        )

        // An age of 0 means the cached profile holds no real data
        if (cache.age == 0) {
            // All five fields are cleared together, so OnboardingFlow gets an empty profile
            // instead of a zero age next to leftover height, weight or sex.
            cache.doubleHeightInches = null
            cache.doubleWeightPounds = null
            cache.birthday = null
            cache.age = null
            cache.sex = null
        }
        // initializedLaunchHealth puts a new CompletableDeferred in permissionResult before
        // launching the request and returns that same deferred. OnboardingFlow waits on it until
        // something completes that stored reference.
        OnboardingFlow(
            cachedBodyProfile = cache,
            isNotificationPermissionGranted = activity::isNotificationPermissionGranted,
            isPremiumFlow = activity.networkRepo.isPremiumFlow(),
            isBiometricAbleToAuthenticate = activity::isBiometricAbleToAuthenticate,
            isShowInfoDialog = false,
            isShowSugarBytesInfo = false,
            hasBiometrics = hasBiometrics,

            hasLegalConsent = hasLegalConsent,
            hasSafetyConsent = hasSafetyConsent,
            isNotificationPermissionAnswered = activity.notificationPermissionAnswered,

            launchAndroidNotificationPermission = {
                notificationActivityContract.launch(Manifest.permission.POST_NOTIFICATIONS)
            },

            hideDialog = {
                showCreateAccountDialog.value = false
            },
            loggedIn = loggedIn,
            calculateAge = activity.prefs::calculateAge,
            localLogin = {
                activity.networkRepo.enableLocalLogin(coroutineScope)
                coroutineScope.launch(Dispatchers.Default) {
                    // Runs on Dispatchers.Default, off the composing thread. It is started after
                    // enableLocalLogin returns, but any work that call launches in coroutineScope
                    // may still be running.
                    activity.realmRepo.storeUserEmailIfNeeded(context = context)
                }
            },
            onEmailSignUp = {
                activity.networkRepo.enableEmailLogin(coroutineScope)
                coroutineScope.launch(Dispatchers.Default) {
                    activity.realmRepo.storeUserEmailIfNeeded(context = context)
                }
            },
            emailSignInLaunch = {
                activity.networkRepo.enableEmailLogin(coroutineScope)
                scope.launch(Dispatchers.Default) {
                    // This store runs in scope, while the other two sign-up paths use
                    // coroutineScope. Its lifetime follows scope.
                    activity.realmRepo.storeUserEmailIfNeeded(context = context)
                }
            },
            spotifyAuthLaunch = {
                activity.spotify.requestCode(context)
            },
            redditAuthLaunch = {
            },

            initializedLaunchHealth = {
                activity.xiaomiTempMaybe?.onPermissionsSet(activity.prefs, activity)
                val result = CompletableDeferred<Boolean>()
                permissionResult.element = result
                requestPermissions.launch(activity.healthConnectManager.permissions)
                result
            },
            isRevokedHealthPermissions = activity::isRevokedHealthPermissions,
            revokePermissions = activity::revokePermissions,
            isGrantedHealthPermissions = activity::isHealthPermissionGranted,
            allPermissionsGranted = activity::allPermissionsGranted,
            hasNotificationListenerPermission = activity::hasNotificationListenerPermission,
            hasMediaPermission = activity::hasMediaPermission,
            isMediaPermissionRecentlyGranted = activity::isMediaPermissionRecentlyGranted
        )
    }
}
