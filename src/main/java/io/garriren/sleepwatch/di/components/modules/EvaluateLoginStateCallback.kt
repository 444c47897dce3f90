/*
 * A stateless () -> Unit that does nothing, for places where a completion callback is required.
 */
package io.garriren.sleepwatch.di.components.modules

internal object EvaluateLoginStateCallback : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }

}
