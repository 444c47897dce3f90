package io.garriren.sleepwatch.view.pages.today.sheets

/**
 * A stateless singleton callback that ignores the call and returns Unit.
 */
private object PreviewNoOpAction : Function0<Unit> {
  override fun invoke() = Unit
}
