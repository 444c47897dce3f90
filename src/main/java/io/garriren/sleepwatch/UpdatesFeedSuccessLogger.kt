/*
 * A callback for a queried list of feed items that only logs a debug success message.
 */
package io.garriren.sleepwatch

import android.util.Log
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfo

internal object UpdatesFeedSuccessLogger : (List<FeedInfo>) -> Unit {
    override fun invoke(it: List<FeedInfo>) {
        Log.d("Updates Feed", "Successfully queried updates feed items.")
    }
}
