/*
 * Logs a failure to select the alias, then still runs onComplete so the caller's flow carries on.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log

internal class AliasErrorHandler(
    private val onComplete: () -> Unit
) : () -> Unit {

    override fun invoke() {
        Log.e(
            "Select Alias",
            "There was an error selecting the best alias. Allow the user to continue after logging in."
        )
        onComplete()
    }
}
