/*
 * Reacts to each NetworkRepoImpl.NetState collected from a flow. Both offline states check pending
 * user info with login disallowed. The pre-login and email-logged-in states allow login, then
 * fetch the body profile in a new coroutine. The logged-in state also checks premium status
 * afterwards. Any other state is ignored.
 */
package io.garriren.sleepwatch.di.components.modules

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class NetStateCollector(private val repo : NetworkRepoImpl) : FlowCollector<NetworkRepoImpl.NetState> {
    override suspend fun emit(netState: NetworkRepoImpl.NetState) {
        when (netState) {
            NetworkRepoImpl.NetState.OFFLINE -> {
                repo.checkForPendingUserInfo(canRunLogin = false)
            }

            NetworkRepoImpl.NetState.OFFLINE_WITH_EMAIL -> {
                repo.checkForPendingUserInfo(canRunLogin = false)
            }

            NetworkRepoImpl.NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT -> {
                repo.checkForPendingUserInfo(canRunLogin = true)
                // emit does not wait for this launched coroutine. A null profile leaves
                // bodyProfileStateFlow unchanged.
                CoroutineScope(repo.dispatcher + repo.coroutineExceptionHandler).launch {
                    val response = repo.getBodyProfile()
                    response?.let {
                        repo.bodyProfileStateFlow.value = it
                    }
                }
            }

            NetworkRepoImpl.NetState.EMAIL_LOGGED_IN -> {
                repo.checkForPendingUserInfo(canRunLogin = true)
                CoroutineScope(repo.dispatcher + repo.coroutineExceptionHandler).launch {
                    val response = repo.getBodyProfile()
                    response?.let {
                        repo.bodyProfileStateFlow.value = it
                    }
                    // Runs only after the profile fetch finishes, in the same coroutine, whether
                    // or not a profile came back.
                    repo.checkPremiumStatus()
                }
            }

            else -> Unit
        }
    }
}
