/*
 * A callable object that forwards straight to the activity's restore-purchases routine.
 */
package io.garriren.sleepwatch

class RestorePurchasesAction(
    private val activity: MainActivity
) {
    operator fun invoke() {
        activity.restorePurchases()
    }
}
