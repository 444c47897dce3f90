/*
 * Holds the inputs for one mock sleep night: the date is required, and every other metric defaults
 * to a random value in a plausible range.
 */
package io.garriren.sleepwatch.util

import kotlin.random.Random

data class MockSleepInfoGeneratorProps(
    val forDate: String,
    val sleepScore: Long = (200..900).random().toLong(),
    val totalSleepTimeHours: Double = Random.nextDouble(4.0, 10.0),
    val sleepingHeartRate: Double = (50..80).random().toDouble(),
    val dippingRatio: Double = Random.nextDouble(0.0, .30),
    val remSleepHours: Double = Random.nextDouble(.5, 2.5),
    val deepSleepHours: Double = Random.nextDouble(.5, 3.0),
)
