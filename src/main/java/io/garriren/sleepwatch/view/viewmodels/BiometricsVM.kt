/*
 * Turns the repo's cached body profile into state for the biometrics screen. The state stays null
 * until the flow from getCachedBodyProfileResponse first emits. Each emission then replaces it
 * with a new BioMetricsUiState whose callback forwards onboarding info to the repo. isOffline only
 * asks the repo.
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

import io.garriren.sleepwatch.di.components.repos.NetworkRepo
import io.garriren.sleepwatch.network.responses.BodyProfileResponse

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@HiltViewModel
class BiometricsVM @Inject constructor(
  @ApplicationContext context: Context,
  val networkRepo: NetworkRepo
) : ViewModel() {
  var state: MutableState<BioMetricsUiState?> = mutableStateOf(null)

  init {
    Log.d("SettingsVM", "created")

    viewModelScope.launch {
      val flow = networkRepo.getCachedBodyProfileResponse()

      flow.collect { response ->
        Log.d("Info", "response receieved $response")
        // A null response still yields a non-null state, so the UI must handle a missing profile
        // inside it.
        state.value = createState(response, this)
      }
    }
  }

  fun isOffline(): Boolean {
    return networkRepo.isOffline()
  }

  suspend fun createState(
    response: BodyProfileResponse?,
    coroutineScope: CoroutineScope
  ): BioMetricsUiState {
    return BioMetricsUiState(
      response
    ) {
      networkRepo.onOnboardingComplete(it)
    }
  }
}
