/*
 * Collects the activity's network-repo login-state flow until the calling coroutine is cancelled,
 * writing each state into the shared loggedIn state, clearing the shared keep flag on any
 * non-LOADING state and asking the activity to refresh its updates feed after every emission.
 */
package io.garriren.sleepwatch

import android.util.Log
import androidx.compose.runtime.MutableState
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl
import kotlin.jvm.internal.Ref

internal class LoggedInCollectingCoroutine(
    private val activity: MainActivity,
    private val keep: Ref.BooleanRef,
    private val loggedIn: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        activity.networkRepo.isLoggedInFlow()
            .collect {
                Log.d("AccountVM", "Flow collected loggedIn $it")
                when (it) {
                    NetworkRepoImpl.NetState.OFFLINE -> {
                        // loggedIn keeps its previous value here.
                        keep.element = false
                    }

                    NetworkRepoImpl.NetState.OFFLINE_WITH_EMAIL -> {
                        loggedIn.value = true
                        keep.element = false
                    }

                    NetworkRepoImpl.NetState.LOADING -> {
                        //Nothing here!
                    }

                    else -> {
                        // Only EMAIL_LOGGED_IN gives true; every other remaining state sets false.
                        loggedIn.value = it == NetworkRepoImpl.NetState.EMAIL_LOGGED_IN
                        keep.element = false
                    }
                }
                activity.queryUpdatesFeedIfNeeded()
            }
    }
}
