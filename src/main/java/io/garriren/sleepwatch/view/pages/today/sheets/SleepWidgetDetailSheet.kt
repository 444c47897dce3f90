package io.garriren.sleepwatch.view.pages.today.sheets

import kotlin.math.exp
import kotlin.math.log2

/**
 * Translate the 0'ish>1 data value to be on a different curve shape
 */
fun convertPercentile(curveForm: CurveForm, ogPercentile: Double): Double {
  return when (curveForm) {
    CurveForm.SkewedLeft -> {
      ((1.0 / (22 * exp(-2.5 * (ogPercentile + 1)) + 1) - .353) * 1.925)
    }
    // Input 0 gives 0 and input 1 gives infinity; anything above 1 gives NaN.
    CurveForm.PoissonPositive -> {
      (log2(1 - ogPercentile) / log2(.2)) / 2.89
    }
    CurveForm.SkewedRight -> {
      exp(2.1 * (ogPercentile - 1)) - .05
    }
    CurveForm.Default -> ogPercentile
  }
}
