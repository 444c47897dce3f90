/*
 * Records a fatigue survey answer against the stored sleep record for one date, as a block run
 * with a mutable Realm. It finds the sleep record and any earlier fatigue answer for that date. It
 * removes the earlier answer and links a freshly built entry to the record. When no sleep record
 * exists for the date, nothing is written and only a log line is left.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.model.realmobjects.FatiguenessQuestionResponseDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.view.pages.today.sheets.FatiguenessResponseValues
import io.realm.kotlin.MutableRealm

internal class FatiguenessSurveyResponseWriteBlock(
    private val sleepForDate: String,
    private val response: FatiguenessResponseValues
) : (MutableRealm) -> Any {
    override fun invoke(realm: MutableRealm): Any {

        // Both lookups match forDate exactly and take the first hit, so if there are duplicate
        // rows for a date, only one of them is touched.
        val sleepInfo = realm.query(
            SleepInfoDbEntry::class,
            "forDate == \$0",
            sleepForDate
        ).first().find()

        val fatiguenessSurveyResponse = realm.query(FatiguenessQuestionResponseDbEntry::class,
            "forDate == \$0", sleepForDate).first().find()
        // The value returned is whatever the last expression of the chosen branch gives: the Int
        // from Log.d when the record is missing, or the result of copyToRealm otherwise.
        return if(sleepInfo == null) {
            Log.d("FatiguenessResponse", "SleepInfo was null - $sleepForDate")

        } else {
            if(fatiguenessSurveyResponse != null) {
                Log.d("FatiguenessResponse", "Already exists $sleepForDate")
                // The link is cleared before the delete, so the record never points at an object
                // that has already been removed.
                sleepInfo.fatiguenessQuestionResponse = null
                realm.delete(fatiguenessSurveyResponse)

            }

            sleepInfo.fatiguenessQuestionResponse = fatiguenessResponseValuesToDbEntry(sleepInfo, response)

            realm.copyToRealm(sleepInfo)
        }
    }

    private fun fatiguenessResponseValuesToDbEntry(sleepInfo: SleepInfoDbEntry, response: FatiguenessResponseValues): FatiguenessQuestionResponseDbEntry {

        val fatiguenessQuestionEntry = FatiguenessQuestionResponseDbEntry()
        fatiguenessQuestionEntry.forDate = sleepInfo.forDate
        // Only SKIP_FATIGUED counts as not responded; enrolled is set to true even for a skip, so
        // a skip still stores an entry whose responseId is that value's text.
        fatiguenessQuestionEntry.responded = response != FatiguenessResponseValues.SKIP_FATIGUED
        fatiguenessQuestionEntry.enrolled = true
        fatiguenessQuestionEntry.responseId = response.text

        return fatiguenessQuestionEntry
    }
}
