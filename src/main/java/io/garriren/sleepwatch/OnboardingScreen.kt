/*
 * Builds the onboarding Compose screen. It keeps remembered state for login, loading, navigation
 * and the accepted terms and safety flags. That state goes, with the activity's launchers and
 * scopes, to MainActivityVisibilityContent, whose Content renders inside a full-size themed
 * Surface. Two effects run beside the UI. An OnboardingCheckLauncher call reruns whenever
 * activity.isOnboardingCompleted changes, and a LoggedInCollectingCoroutine starts once in
 * outerScope.
 */
package io.garriren.sleepwatch

import android.content.Context
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import io.garriren.sleepwatch.util.getHasAcceptedSafetyInstructions
import io.garriren.sleepwatch.util.getHasAcceptedTOSAndPP
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun OnboardingScreen(
    permissionResult: Ref.ObjectRef<CompletableDeferred<Boolean>?>,
    requestPermissions: ActivityResultLauncher<Set<String>>,
    activity: MainActivity,
    outerScope: CoroutineScope,
    notificationActivityContract: ActivityResultLauncher<String>,
    onboardingCheckComplete: MutableState<Boolean>,
    keep: Ref.BooleanRef
) {
    val context: Context = LocalContext.current
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    val loggedIn: MutableState<Boolean> = remember { mutableStateOf(false) }
    val isLoading: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Both acceptance flags are read once, on first composition, because remember keeps the
    // initial value across recompositions; later changes must be written into these states to
    // show.
    val tosAccepted: MutableState<Boolean> = remember {
        mutableStateOf(
            getHasAcceptedTOSAndPP(
                context
            )
        )
    }
    val safetyAccepted: MutableState<Boolean> = remember {
        mutableStateOf(
            getHasAcceptedSafetyInstructions(
                context
            )
        )
    }
    // This sits in the composable body, so it logs on every recomposition, not just once.
    Log.d(
        "BODYPROFILE - preload",
        "tos: $tosAccepted, safety: $safetyAccepted"
    )
    val shouldNavigate: MutableState<Boolean> = remember { mutableStateOf(false) }

    // A surface container using the 'background' color from the theme
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        MainActivityVisibilityContent(
            activity,
            onboardingCheckComplete,
            outerScope,
            permissionResult,
            requestPermissions,
            context,
            shouldNavigate,
            tosAccepted,
            safetyAccepted,
            isLoading,
            loggedIn,
            notificationActivityContract,
            coroutineScope
        ).Content()
    }

    // Keyed on isOnboardingCompleted, the effect is cancelled and restarted each time that value
    // changes between recompositions.
    LaunchedEffect(activity.isOnboardingCompleted) {
        OnboardingCheckLauncher(
            outerScope,
            activity,
            context,
            onboardingCheckComplete
        )()
    }

    // The Unit key starts this once when the screen enters composition. Launching into outerScope
    // ties the collector to that scope, so it is not cancelled when this effect leaves
    // composition.
    LaunchedEffect(key1 = Unit) {
        outerScope.launch {
            LoggedInCollectingCoroutine(
                activity,
                keep,
                loggedIn
            )()
        }
    }
}
