/*
 * Holds a body profile: sex, birthdate text, age, height and weight.
 */
package io.garriren.sleepwatch.di.components.modules

data class BodyProfile(
    val sex: String,
    val birthdate: String,
    val age: Int,
    val height: Double,
    val weight: Double
)
