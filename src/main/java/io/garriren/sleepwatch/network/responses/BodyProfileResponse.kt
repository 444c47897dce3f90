/*
 * Holds an integer age, birthdate string, Double height and weight, and sex as a plain String.
 */
package io.garriren.sleepwatch.network.responses

data class BodyProfileResponse(
    val age: Int,
    val birthdate: String,
    val height: Double,
    val weight: Double,
    val sex: String,
)
