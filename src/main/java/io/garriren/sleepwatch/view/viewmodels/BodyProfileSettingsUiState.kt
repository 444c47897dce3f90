/*
 * Same shape as BioMetricsUiState: an optional body profile plus an onboarding-completion
 * callback.
 */
package io.garriren.sleepwatch.view.viewmodels

import io.garriren.sleepwatch.network.responses.BodyProfileResponse
import io.garriren.sleepwatch.onboarding.OnboardingInfo

class BodyProfileSettingsUiState(
  val bodyProfileResponse: BodyProfileResponse?,

  val onOnboardingComplete: (info: OnboardingInfo) -> Unit
)
