/*
 * Saves the onboarding body profile to the local cache. Invoking it logs all five values, then
 * passes height in centimetres, weight in kilograms, birthdate, age in years and sex to
 * saveBodyProfileCache in that order.
 */
package io.garriren.sleepwatch

import android.content.Context
import android.util.Log
import io.garriren.sleepwatch.util.saveBodyProfileCache

class SaveBodyProfileAction(private val context: Context) : (Double, Double, String, Int, String) -> Unit {
    override fun invoke(
        heightCentimeters: Double,
        weightKilograms: Double,
        birthdate: String,
        ageYears: Int,
        sex: String
    ) {
        Log.d(
            "Onboard",
            "completing body profile $heightCentimeters $weightKilograms $birthdate $ageYears $sex"
        )
        saveBodyProfileCache(
            context,
            heightCentimeters,
            weightKilograms,
            birthdate,
            ageYears,
            sex
        )
    }
}
