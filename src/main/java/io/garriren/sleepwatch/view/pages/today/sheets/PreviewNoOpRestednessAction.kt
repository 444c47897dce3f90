package io.garriren.sleepwatch.view.pages.today.sheets

import io.garriren.sleepwatch.network.RHR.SleepEditRHR

/**
 * A stateless singleton three-argument callback with the edit-completion signature; it ignores
 * every value passed and returns Unit.
 */
private object PreviewNoOpRestednessAction : Function3<SleepEditRHR, Double, RestednessResponseValues, Unit> {
  override fun invoke(
      p1: SleepEditRHR,
      p2: Double,
      p3: RestednessResponseValues
  ) = Unit
}
