/*
 * Lets the login screens sign in or request a password reset through NetworkRepo, and exposes
 * badEntry as Compose state. Both calls report results only through the supplied callbacks. login
 * wraps the failure callback so that badEntry becomes true before the caller's onFail runs.
 */
package io.garriren.sleepwatch.view.viewmodels

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.garriren.sleepwatch.di.components.repos.NetworkRepo
import io.garriren.sleepwatch.onboarding.LogInInfo
import javax.inject.Inject

@HiltViewModel
class MoreLoginVM @Inject constructor(
    @ApplicationContext context: Context,
    val networkRepo: NetworkRepo
): ViewModel() {

    /**
     * Read by Compose and set to true only by login's failure path.
     */
    var badEntry: MutableState<Boolean> = mutableStateOf(false)

    fun login(info: LogInInfo, onSuccess: () -> Unit, onFail: () -> Unit){
        networkRepo.logIn(
            info.email,
            info.accessString,
            info.loginCase,
            onSuccess = onSuccess,
            onFail = {
                badEntry.value = true
                onFail()
            }
        )
    }

    fun forgotPassword(email: String, onSuccess: () -> Unit, onFail: () -> Unit){
        networkRepo.forgotPassword(email, onSuccess, onFail)
    }

    fun isOffline(): Boolean {
        return networkRepo.isOffline()
    }

}
