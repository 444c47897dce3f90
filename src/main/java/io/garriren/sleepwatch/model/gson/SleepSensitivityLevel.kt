/*
 * Holds one sleep sensitivity level as a plain, unchecked string.
 */
package io.garriren.sleepwatch.model.gson

data class SleepSensitivityLevel(val level : String)
