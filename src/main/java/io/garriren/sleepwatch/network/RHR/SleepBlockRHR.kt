package io.garriren.sleepwatch.network.RHR

import android.util.Log

import io.garriren.sleepwatch.util.minutesBetweenLocalDateTimes

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

data class SleepBlockRHR(
        val start: String,
        val end: String,
        val minutes: Double
) {}

/**
 * Splits the time from start plus latency to end into disruptions.size + 1 sleep blocks, with a
 * gap of each disruption's minutes between blocks. An empty list gives one block and skips all
 * checks.
 */
fun generateSleepBlockList(start: LocalDateTime,
                           end: LocalDateTime,
                           latencyMinutes: Int,
                           disruptions: List<Int>): List<SleepBlockRHR> {

    val format = "yyyy-MM-dd HH:mm:ss"
    val formatter = DateTimeFormatter.ofPattern(format)

    val offsetStartTime = offsetForLatency(start, latencyMinutes).withSecond(0)
    if (disruptions.isEmpty()) {
        val startText = formatter.format(offsetStartTime)
        val endText = formatter.format(end)
        val minutesDouble = minutesBetweenLocalDateTimes(offsetStartTime,end).toDouble()

        return listOf(SleepBlockRHR(start=startText, end=endText, minutes = minutesDouble))
    }
    val numDisruptions = disruptions.size
    val disruptionCount = numDisruptions + 1 // Number of sleep blocks
    val disruptionSpace = disruptions.sum()

    val totalDurationMinutes = minutesBetweenLocalDateTimes(offsetStartTime,end)

    if (!validateMultipleOfFive(disruptions)) {
        throw IllegalArgumentException("Disruptions must be multiple of five")
    }

    val totalTimeToDistribute = totalDurationMinutes - disruptionSpace
    // Each block must be able to get at least 5 minutes. For example, 3 blocks need at least 15
    // minutes left after the gaps.
    if (totalTimeToDistribute < disruptionCount * 5) {
        throw IllegalArgumentException("Disruptions exceed sleep time")
    }

    // For example, 100 minutes with disruptions [10, 5] leaves 85 minutes over 3 blocks, so 28.33
    // minutes each and a remainder of 1.
    val baseMinutesPerBlock = totalTimeToDistribute.toDouble() / disruptionCount
    // Any remainder minutes will be assigned to the last block
    val remainderMinutes = totalTimeToDistribute % disruptionCount

    val sleepBlocks = mutableListOf<SleepBlockRHR>()
    var currentStart = alignToMultipleOfFive(offsetStartTime)

    for (i in 0 until disruptionCount) {
        // Last block: add any remainder minutes
        val extraMinutes = if (i == numDisruptions) remainderMinutes.toDouble() else 0.0

        // Ends are counted from the first start, so rounding does not add up from block to block.
        // toLong() drops the fraction, so 28.33 minutes becomes 28.
        val currentEnd = offsetStartTime.plusMinutes(((i + 1) * baseMinutesPerBlock + extraMinutes).toLong() + disruptions.take(i).sum())
        // The last block always ends at the rounded-up end, so it takes up any drift from
        // truncating and rounding.
        val endTime = if (i == numDisruptions) alignToMultipleOfFive(end) else alignToMultipleOfFive(currentEnd)


        val blockStart = formatter.format(currentStart)
        val blockEnd = formatter.format(endTime)
        val minutes = minutesBetweenLocalDateTimes(currentStart, endTime).toDouble()

        sleepBlocks.add(
            SleepBlockRHR(
                start = blockStart,
                end = blockEnd,
                minutes = minutes
            )
        )

        // Move to the next block start time (adding disruption duration as needed)
        if (i < disruptions.size) {
            // The gap is counted from the rounded block end, so every block starts on a
            // five-minute mark.
            currentStart = endTime.plusMinutes(disruptions[i].toLong())
        }
    }

    Log.d("SleepBlocks", "Number of blocks ${sleepBlocks.size}, Number of disruptions ${disruptions.size}")

    for (block in sleepBlocks) {
        Log.d("SleepBlocks", "Start: ${block.start}, End: ${block.end}, Minutes: ${block.minutes}")
    }
    for (disruptionDuration in disruptions) {
        Log.d("SleepBlocks", "Disruption duration: ${disruptionDuration}")
    }

    return sleepBlocks
}

/**
 * Helper function to offset the start time for latency.
 */
fun offsetForLatency(start: LocalDateTime, latencyMinutes: Int): LocalDateTime {
    return alignToMultipleOfFive(start.plusMinutes(latencyMinutes.toLong()))
}

/**
 * Validate that all disruption durations are multiples of 5.
 */
fun validateMultipleOfFive(disruptions: List<Int>): Boolean {
    return disruptions.all { it % 5 == 0 }
}

fun alignToMultipleOfFive(date: LocalDateTime): LocalDateTime {
    val minutes = date.minute
    // Rounds up and keeps seconds. For example, 1 becomes 5, 0 stays 0, and 57 becomes 60, which
    // rolls to the next hour (and day after 23:55).
    val roundedMinutes = ((minutes + 4) / 5) * 5 // Round up to the next multiple of 5
    return if (roundedMinutes == 60) {
        date.plusHours(1).withMinute(0)
    } else {
        date.withMinute(roundedMinutes)
    }
}
