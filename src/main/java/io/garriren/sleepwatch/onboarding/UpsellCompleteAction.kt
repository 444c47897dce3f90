/*
 * Forwards each call unchanged to onUpsellComplete.
 */
package io.garriren.sleepwatch.onboarding

internal class UpsellCompleteAction(
    private val onUpsellComplete: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onUpsellComplete()
    }
}
