/*
 * Marks the body-profile call as in flight, and RestingHeartRateComplete sets the same flag back
 * to false.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log

internal class RestingHeartRateStart(private val repo: NetworkRepoImpl) : () -> Unit {

    override fun invoke() {
        Log.d("BPCIF sendRHR Empty", "Starting")
        repo.bodyProfileCallInFlight.value = true
    }
}
