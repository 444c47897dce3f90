/*
 * A no-argument callback that logs an error about querying the updates feed.
 */
package io.garriren.sleepwatch

import android.util.Log

internal object UpdatesFeedErrorLogger : () -> Unit {
    override fun invoke() {
        Log.e("Updates Feed", "There was an issue querying the updates feed items.")
    }
}
