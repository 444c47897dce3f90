package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.network.RHR.SleepEditRHR

suspend fun NetworkRepoImpl.deleteSleepInfoCoroutine(
    sleepEditRHR: SleepEditRHR,
    forDate: String
) {
    Log.d("Realm Results", "Deletion net call issued")


    // Only Samsung Health and Fitbit modes send real health records; other modes send an empty
    // one-day CSV so uploadRHR always gets a zip.
    val generatedFile = if (sleepTrackingMode.value in listOf(SleepTrackingMode.SAMSUNG_HEALTH_DEVICE, SleepTrackingMode.GOOGLE_FITBIT_DEVICE)) {
        queryHealthRecordsAndCreateCSV(numberOfDays = 1)
    }
    else {
        createAndZipEmptyCSV(numberOfDays = 1)

    }


    // The edit goes as a one-item list; only the success action, which blanks the local record,
    // gets the date.
    this.uploadRHR(
        zip = generatedFile,
        listOfEdits = listOf(sleepEditRHR),
        startAction = this.deleteSleepInfoAction1(),
        onSuccess = this.deleteSleepInfoAction2(date = forDate),
        completeAction = this.deleteSleepInfoAction3()
    )
}
