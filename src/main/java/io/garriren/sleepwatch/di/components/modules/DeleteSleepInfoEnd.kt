/*
 * Sets the repository's bodyProfileCallInFlight flag to false, after logging the step.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log

internal class DeleteSleepInfoEnd (
    private val repo: NetworkRepoImpl,
) : () -> Unit {
    override fun invoke() {
        Log.d("BPCIF delete", "Completing")
        repo.bodyProfileCallInFlight.value = false
    }
}
