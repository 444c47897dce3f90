package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.model.gson.SleepTotal

/**
 * Keeps the whole SleepTotal but reads only date for the log.
 */
internal class TagsFetchSuccessLog(private val sleepTotal: SleepTotal) : () -> Unit {
    override fun invoke() {
        Log.d("TAGGING", "Success: Get tags from server for ${sleepTotal.date}")
    }
}
