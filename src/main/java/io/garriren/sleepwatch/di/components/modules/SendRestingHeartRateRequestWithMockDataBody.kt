/*
 * Uploads the gzipped CSV from gzipCSVWithDateSwap with no edits, holding bodyProfileCallInFlight
 * true from start to completion. Success does nothing more, and failure falls back to uploadRHR's
 * default handler.
 */
package io.garriren.sleepwatch.di.components.modules

suspend fun NetworkRepoImpl.sendRestingHeartRateRequestWithMockDataBody() {
    val fileToSend = gzipCSVWithDateSwap()
    uploadRHR(
        fileToSend,
        listOfEdits = emptyList(),
        startAction = {
            android.util.Log.d("BPCIF mock", "Starting")
            bodyProfileCallInFlight.value = true
        },
        onSuccess = {
        },
        completeAction = {
            android.util.Log.d("BPCIF mock", "Completing")
            bodyProfileCallInFlight.value = false
        }
    )
}
