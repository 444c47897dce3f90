/*
 * Holds the home screen's Compose state: construction logs each app-private file name, then
 * replaces the state with a "Get Timestamp" label. updateStateTime swaps in the current time as
 * text. Every state object carries references to this view model's own two methods.
 */
package io.garriren.sleepwatch.view.viewmodels

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.garriren.sleepwatch.di.components.repos.NetworkRepo
import javax.inject.Inject

@HiltViewModel
class HomePageVM @Inject constructor(@ApplicationContext context : Context, val networkRepo: NetworkRepo): ViewModel() {
  fun updateStateTime() {
    // The label becomes milliseconds since the Unix epoch, written as decimal text.
    state.value = HomePageUiState(::updateStateTime, ::callBodyProfile, System.currentTimeMillis().toString())
  }
  fun callBodyProfile() {
  }
  /**
   * This initializer runs before the init block below, which overwrites "Loading" during
   * construction.
   */
  var state: MutableState<HomePageUiState> = mutableStateOf(HomePageUiState(::updateStateTime,  ::callBodyProfile, "Loading"))
  init {
    val fileNames =context.fileList()
    for (i in fileNames.indices){
      Log.d("VM", "file name ${fileNames[i]}")
    }
    state.value = HomePageUiState(::updateStateTime, ::callBodyProfile,"Get Timestamp")
  }
}
