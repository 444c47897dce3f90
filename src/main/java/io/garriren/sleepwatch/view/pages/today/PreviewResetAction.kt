package io.garriren.sleepwatch.view.pages.today

/**
 * Reset has no effect, because there is no state to restore.
 */
private object PreviewResetAction : () -> Unit {
    override fun invoke() {}
}
