/*
 * Handles a successful alias-selection response: on an IO coroutine it prefixes the returned
 * alias, stores it on the repo and in encrypted preferences, then runs onComplete.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.network.responses.SelectAliasResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AliasSelectedCallback(
    private val repo: NetworkRepoImpl,
    private val onComplete: () -> Unit
) : (SelectAliasResponse) -> Unit {

    override fun invoke(response: SelectAliasResponse) {
        val completionHandler = onComplete

        CoroutineScope(Dispatchers.IO).launch {

            Log.d("Select Alias", "Old Alias: ${repo.currentAlias}")

            // An alias of abc becomes SleepWatch:abc, and that same value is saved under ak.
            repo.currentAlias = "SleepWatch:${response.alias}"

            repo.encryptedSharedPref.saveEncryptedField(
                context = repo.context,
                "ak",
                repo.currentAlias
            )

            Log.d("Select Alias", "New Alias: ${repo.currentAlias}")
            // This runs on the IO coroutine after the save, not on the caller's thread.
            completionHandler()
        }
    }
}
