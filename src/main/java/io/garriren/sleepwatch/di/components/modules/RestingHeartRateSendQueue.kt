/*
 * Starts the sound metrics manager's sendQueue on a new IO coroutine and returns at once, without
 * waiting for it to finish.
 */
package io.garriren.sleepwatch.di.components.modules

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RestingHeartRateSendQueue(private val repo: NetworkRepoImpl) : () -> Unit {

    override fun invoke() {
        CoroutineScope(Dispatchers.IO).launch {
            repo.soundMetricsSubmitManager.sendQueue()
        }
    }
}
