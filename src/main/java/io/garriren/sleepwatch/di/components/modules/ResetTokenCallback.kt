/*
 * Adapts onSuccess into a no-argument callback that simply forwards the call.
 */
package io.garriren.sleepwatch.di.components.modules

internal class ResetTokenCallback(
    private val onSuccess: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onSuccess.invoke()
    }
}
