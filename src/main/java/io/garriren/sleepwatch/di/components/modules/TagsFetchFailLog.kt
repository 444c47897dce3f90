/*
 * Failure callback for a tag fetch that logs the SleepTotal's date under the TAGGING tag.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.model.gson.SleepTotal

internal class TagsFetchFailLog(private val sleepTotal: SleepTotal) : () -> Unit {
    override fun invoke() {
        Log.d("TAGGING", "Fail: Get tags from server for ${sleepTotal.date}")
    }
}
