package io.garriren.sleepwatch.view.pages.today.sheets

/**
 * A stateless singleton Function0 that returns the constant 10 on every call.
 */
private object PagerPageCount : Function0<Int> {
  override fun invoke(): Int = 10
}
