/*
 * Callback that does nothing, for callers that require a () -> Unit.
 */
package io.garriren.sleepwatch.di.components.modules

object NoOpCallback : () -> Unit{
    override fun invoke() {

    }
}
