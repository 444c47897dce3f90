package io.garriren.sleepwatch.view.pages.today

/**
 * Confirm does nothing and returns Unit to the caller immediately.
 */
private object PreviewConfirmAction : () -> Unit {
    override fun invoke() {}
}
