/*
 * Pairs a tag selector with its answer, plus an index, a per-day active flag and an optional sleep
 * date.
 */
package io.garriren.sleepwatch.network.responses

import java.util.Date

data class TagInstance(
    val tag_selector:TagSelector,
    val tag_answer:TagAnswer,
    val index:Double,
    val tagActiveForDay:Boolean,
    val sleep_date:Date?
)
