/*
 * Each of the two constants carries its string form in sexValue, "Male" or "Female" here.
 */
package io.garriren.sleepwatch.network.responses

enum class BodyProfileSex(
    val sexValue: String,
) {
    MALE(
        sexValue = "Male",
    ),
    FEMALE(
        sexValue = "Female",
    ),
}
