package io.garriren.sleepwatch.onboarding

/**
 * Shared no-op for places that require a no-argument callback but need no action.
 */
object OnboardingFlowAction2 : () -> Unit {
    override fun invoke() {
        // Default callback; does nothing.
    }
}
