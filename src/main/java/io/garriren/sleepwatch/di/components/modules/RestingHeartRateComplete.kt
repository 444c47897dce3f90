/*
 * Ends a resting heart rate send: it clears the body-profile in-flight flag, then calls
 * setOnboardedAndPermissionCheck(true) on a background IO coroutine.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RestingHeartRateComplete(private val repo: NetworkRepoImpl) : () -> Unit {

    override fun invoke() {
        Log.d("BPCIF sendRHR Empty", "Completing")
        repo.bodyProfileCallInFlight.value = false
        CoroutineScope(Dispatchers.IO).launch {
            repo.permissionCheckPostOnboard.setOnboardedAndPermissionCheck(true)
        }
    }
}
