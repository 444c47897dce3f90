/*
 * Keeps the account screen state in step with the repo's login status. On creation it collects
 * isLoggedInFlow in viewModelScope and rebuilds the state on every emission. Each rebuilt state
 * carries a logout callback that tells the repo to log out and then rebuilds at once as logged
 * out.
 */
package io.garriren.sleepwatch.view.viewmodels

import android.content.Context
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl
import io.garriren.sleepwatch.di.components.repos.NetworkRepo

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class AccountVM @Inject constructor(
  @ApplicationContext context: Context,
  val networkRepo: NetworkRepo
) : ViewModel() {
  // Placeholder state with a no-op logout until the login flow emits
  var state: MutableState<AccountUiState> = mutableStateOf(
    AccountUiState(
      "",
      false, onLogout = {

      }
    ))

  init {
    Log.d("AccountVM", "created")

    viewModelScope.launch {
      networkRepo.isLoggedInFlow().collect { loggedIn ->
        Log.d(
          "AccountVM",
          "Flow collected loggedIn $loggedIn"
        )
        // Only EMAIL_LOGGED_IN counts as logged in; every other NetState value maps to false.
        generateState(loggedIn == NetworkRepoImpl.NetState.EMAIL_LOGGED_IN)
      }
    }
  }

  /**
   * The email is reread from the repo on each rebuild. The logout lambda rebuilds immediately
   * instead of waiting for the flow to report the change.
   */
  private fun generateState(loggedIn: Boolean) {
    state.value = AccountUiState(
      networkRepo.email,
      loggedIn, onLogout = {
        networkRepo.logOut()
        generateState(false)
      })
  }
}
