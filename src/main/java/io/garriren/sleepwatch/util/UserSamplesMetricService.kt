/*
 * Assigns the user once to random sample groups and stores each result as a boolean in
 * SharedPreferences, under the keys from UserSampleGroup. On its first call,
 * handleUserSamplesAssignments draws every group and then writes an initialized marker, so later
 * calls change nothing. The public properties read the stored flags back and default to false. The
 * control draw depends on the 5 percent flag already being stored, so the 5 percent setter must
 * run before it.
 */
package io.garriren.sleepwatch.util

import android.content.SharedPreferences
import android.util.Log
import javax.inject.Inject
import kotlin.random.Random

class UserSamplesMetricService @Inject constructor(
    private val sharedPreferences: SharedPreferences
) {
    /**
     * Log tag used by the override method and the property reads; runUnitTest logs under its own
     * tag instead.
     */
    private val tag = "UserSamples"

    // Draws a random number but always places the user in the group.
    private fun getRandom5(): Boolean {
        Random.nextInt(1, 101)
        return true
    }

    // Gives a random boolean group to user with a 1/19 (5.263%) chance.
    private fun getRandom5Control(): Boolean {
        return Random.nextDouble() < 0.052631578947368425
    }

    // Gives a random boolean group to user with a 1/5 (20%) chance.
    private fun getRandom20(): Boolean {
        // The upper bound of nextInt is exclusive, so the draw is 1..100 and the values 1..20
        // pass: 20 of 100 outcomes.
        return Random.nextInt(1, 101) <= 20
    }

    // Gives a random boolean group to user with a 1/2 (50%) chance.
    private fun getRandom50(): Boolean {
        // Same 1..100 draw; the values 1..50 pass, which is 50 of 100 outcomes.
        return Random.nextInt(1, 101) <= 50
    }

    /**
     * Simulates 1000 assignments with the same draws the setters use, then logs each group's true
     * and false counts with percentages; for example, 200 true draws log as 20.0%.
     */
    private fun runUnitTest() {
        var random5True = 0
        var random5False = 0
        var random5ControlTrue = 0
        var random5ControlFalse = 0
        var random20True = 0
        var random20False = 0
        var random50True = 0
        var random50False = 0

        for (i in 0 until 1000) {
            // Control is drawn only for users outside the 5 percent group, matching
            // setRandom5PercentControl. Users inside that group count as control false, so the two
            // control counts always total 1000.
            if (getRandom5()) {
                random5True++
                random5ControlFalse++
            } else {
                random5False++
                if (getRandom5Control()) {
                    random5ControlTrue++
                } else {
                    random5ControlFalse++
                }
            }

            if (getRandom20()) {
                random20True++
            } else {
                random20False++
            }

            if (getRandom50()) {
                random50True++
            } else {
                random50False++
            }
        }

        Log.i("SAMPLE RESULT", "After 1000 runs")
        Log.i("SAMPLE RESULT", "Random 5")
        Log.i("SAMPLE RESULT", "\tTrue: $random5True times (${(random5True/1000.0)*100}%)")
        Log.i("SAMPLE RESULT", "\tFalse: $random5False times (${(random5False/1000.0)*100}%)")
        Log.i("SAMPLE RESULT", "Random 5 Control")
        Log.i("SAMPLE RESULT", "\tTrue: $random5ControlTrue times (${(random5ControlTrue/1000.0)*100}%)")
        Log.i("SAMPLE RESULT", "\tFalse: $random5ControlFalse times (${(random5ControlFalse/1000.0)*100}%)")
        Log.i("SAMPLE RESULT", "Random 20")
        Log.i("SAMPLE RESULT", "\tTrue: $random20True times (${(random20True/1000.0)*100}%)")
        Log.i("SAMPLE RESULT", "\tFalse: $random20False times (${(random20False/1000.0)*100}%)")
        Log.i("SAMPLE RESULT", "Random 50")
        Log.i("SAMPLE RESULT", "\tTrue: $random50True times (${(random50True/1000.0)*100}%)")
        Log.i("SAMPLE RESULT", "\tFalse: $random50False times (${(random50False/1000.0)*100}%)")
    }

    private fun setRandom5Percent() {
        val random5Percent = getRandom5()
        sharedPreferences.edit().putBoolean(
            UserSampleGroup.USER_INCLUDED_IN_RANDOM_5_PERCENT_KEY.preferenceKey,
            random5Percent
        ).apply()
    }

    /**
     * Writes the control flag only when the stored 5 percent flag is false; otherwise the control
     * key stays unwritten and random5PercentControl reads its false default.
     */
    private fun setRandom5PercentControl() {
        // If user is in the random 5 percent group, don't include them in the control split.
        if (sharedPreferences.getBoolean(
                UserSampleGroup.USER_INCLUDED_IN_RANDOM_5_PERCENT_KEY.preferenceKey,
                false
            )
        ) {
            return
        }

        val random5PercentControl = getRandom5Control()
        sharedPreferences.edit().putBoolean(
            UserSampleGroup.USER_INCLUDED_IN_RANDOM_5_PERCENT_CONTROL_KEY.preferenceKey,
            random5PercentControl
        ).apply()
    }

    private fun setRandom20Percent() {
        val random20Percent = getRandom20()
        sharedPreferences.edit().putBoolean(
            UserSampleGroup.USER_INCLUDED_IN_RANDOM_20_PERCENT_KEY.preferenceKey,
            random20Percent
        ).apply()
    }

    private fun setRandom50Percent() {
        val random50Percent = getRandom50()
        sharedPreferences.edit().putBoolean(
            UserSampleGroup.USER_INCLUDED_IN_RANDOM_50_PERCENT_KEY.preferenceKey,
            random50Percent
        ).apply()
    }

    /**
     * Writes a group flag directly instead of drawing it; passing USER_SAMPLES_INITIALIZED_KEY
     * with false makes the next handleUserSamplesAssignments redraw every group.
     */
    fun _overrideUserSampleGroupAssignment(group: UserSampleGroup, included: Boolean) {
        sharedPreferences.edit().putBoolean(
            group.preferenceKey,
            included
        ).apply()
        Log.i(tag, "Updating sample group ${group.preferenceKey} to $included")
    }

    /**
     * Reads the stored flag, which is false until assignment has run; apply on the Boolean logs
     * the value and returns it unchanged. The other three properties follow the same pattern.
     */
    val random5Percent: Boolean
        get() {
            return sharedPreferences.getBoolean(
                UserSampleGroup.USER_INCLUDED_IN_RANDOM_5_PERCENT_KEY.preferenceKey,
                false
            ).apply {
                Log.d(tag, "random 5: $this")
            }
        }

    val random5PercentControl: Boolean
        get() {
            return sharedPreferences.getBoolean(
                UserSampleGroup.USER_INCLUDED_IN_RANDOM_5_PERCENT_CONTROL_KEY.preferenceKey,
                false
            ).apply {
                Log.d(tag, "random 5 control: $this")
            }
        }

    val random20Percent: Boolean
        get() {
            return sharedPreferences.getBoolean(
                UserSampleGroup.USER_INCLUDED_IN_RANDOM_20_PERCENT_KEY.preferenceKey,
                false
            ).apply {
                Log.d(tag, "random 20: $this")
            }
        }

    val random50Percent: Boolean
        get() {
            return sharedPreferences.getBoolean(
                UserSampleGroup.USER_INCLUDED_IN_RANDOM_50_PERCENT_KEY.preferenceKey,
                false
            ).apply {
                Log.d(tag, "random 50: $this")
            }
        }

    /**
     * Runs the draws only while the initialized marker is absent or false.
     */
    fun handleUserSamplesAssignments() {
        if (!sharedPreferences.getBoolean(
                UserSampleGroup.USER_SAMPLES_INITIALIZED_KEY.preferenceKey,
                false
            )
        ) {
            setRandom20Percent()
            setRandom50Percent()
            // The 5 percent flag must be stored before the control setter reads it; apply updates
            // the in-memory preferences at once, so that read sees the new value.
            setRandom5Percent()
            setRandom5PercentControl()

            // The marker is written last, after all four group flags.
            sharedPreferences.edit().putBoolean(
                UserSampleGroup.USER_SAMPLES_INITIALIZED_KEY.preferenceKey,
                true
            ).apply()
        }
    }
}
