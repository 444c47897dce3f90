/*
 * Pairs each sleep stage with the string value it is identified by.
 */
package io.garriren.sleepwatch.model.enums

enum class SleepStages(val value: String) {
    Uspecified("asleepUnspecified"),
    Awake("awake"),
    Rem("asleepREM"),
    Light("asleepCore"),
    Deep("asleepDeep")
}
