/*
 * Records a restedness survey answer against the stored sleep record for one date, as a block run
 * with a mutable Realm. It follows the same steps as the fatigue answer: find the record and any
 * earlier answer, delete the earlier one, and link a new entry. When the record exists, it also
 * starts a coroutine that calls the success callback one second later on an IO thread. When no
 * record is found, nothing is written and the callback is never called.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.model.realmobjects.RestednessQuestionResponseDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessResponseValues
import io.realm.kotlin.MutableRealm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * onSuccess may be null. When it is set, it runs on a Dispatchers.IO thread, so anything that
 * touches the UI must switch threads itself.
 */
internal class RestednessSurveyResponseWriteBlock(
    private val sleepForDate: String,
    private val response: RestednessResponseValues,
    private val onSuccess: (() -> Unit)?
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {

        val sleepInfo = realm.query(
            SleepInfoDbEntry::class,
            "forDate == \$0",
            sleepForDate
        ).first().find()

        val restednessSurveyResponse = realm.query(RestednessQuestionResponseDbEntry::class,
            "forDate == \$0", sleepForDate).first().find()
        if(sleepInfo == null) {
            Log.d("RestednessResponse", "SleepInfo was null - $sleepForDate")

        } else {
            if(restednessSurveyResponse != null) {
                Log.d("RestednessResponse", "Already exists $sleepForDate")
                // The link is cleared before the delete, so the record never refers to a removed
                // object.
                sleepInfo.restednessQuestionResponse = null
                realm.delete(restednessSurveyResponse)

            }

            Log.d("Realm - restedness", "trying to copy to realm $response")
            sleepInfo.restednessQuestionResponse = restednessResponseValuesToDbEntry(sleepForDate, response)

            realm.copyToRealm(sleepInfo)

            // report success after a short delay, off the write transaction
            CoroutineScope(Dispatchers.IO).launch {
                delay(1000)
                onSuccess?.invoke()
            }
        }

    }

    private fun restednessResponseValuesToDbEntry(sleepForDate: String, response: RestednessResponseValues): RestednessQuestionResponseDbEntry {

        val restednessQuestionEntry = RestednessQuestionResponseDbEntry()
        restednessQuestionEntry.forDate = sleepForDate
        // Only SKIP_RESTEDNESS counts as not responded. enrolled is true in every case, and
        // forDate comes from the constructor argument that was used in the lookup.
        restednessQuestionEntry.responded = response != RestednessResponseValues.SKIP_RESTEDNESS
        restednessQuestionEntry.enrolled = true
        restednessQuestionEntry.responseId = response.text

        return restednessQuestionEntry
    }
}
