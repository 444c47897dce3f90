/*
 * Stateless no-argument action; invoking it returns Unit and does nothing else.
 */
package io.garriren.sleepwatch.view.pages.today

internal object PreviewConfirmAction : () -> Unit {
    override fun invoke() {}
}
