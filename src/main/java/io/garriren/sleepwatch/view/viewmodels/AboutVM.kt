/*
 * Builds the About screen state once at construction and offers one action that uploads the log
 * file. The alias is read from NetworkRepo only then, so later changes in the repo never reach
 * this state. sendLogcatLogs runs the upload in viewModelScope, so clearing the view model cancels
 * an upload still in progress.
 */
package io.garriren.sleepwatch.view.viewmodels

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import io.garriren.sleepwatch.di.components.repos.NetworkRepo

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class AboutVM @Inject constructor(
  @ApplicationContext context: Context,
  val networkRepo: NetworkRepo
) : ViewModel() {
  var state: MutableState<AboutUiState> = mutableStateOf(
    AboutUiState("8.2.0.37",
      networkRepo.alias,
      "https://www.app.example/terms-of-service/in-app/",
      "https://www.app.example/privacy/in-app/"
    ))

  fun sendLogcatLogs() {
    viewModelScope.launch {
      networkRepo.sendLogFile()
    }
  }
}
