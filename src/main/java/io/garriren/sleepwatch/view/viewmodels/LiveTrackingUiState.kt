/*
 * UI state with one tracking flag, false unless set otherwise.
 */
package io.garriren.sleepwatch.view.viewmodels

class LiveTrackingUiState(
  val isTracking : Boolean = false
)
