/*
 * Sets the repository's bodyProfileCallInFlight flag to true, after logging the step.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log

internal class DeleteSleepInfoStart (
    private val repo: NetworkRepoImpl,
) : () -> Unit {
    override fun invoke() {
        Log.d("BPCIF delete", "Starting")
        repo.bodyProfileCallInFlight.value = true
    }
}
