package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.model.gson.SleepTotal

/**
 * Keeps the whole SleepTotal but reads only date_2 for the log.
 */
private class TagsFetchSuccessLog(private val sleepTotal: SleepTotal) : () -> Unit {
    override fun invoke() {
        Log.d("TAGGING", "Success: Get tags from server for ${sleepTotal.date_2}")
    }
}
