/*
 * Holds one sleep session: its start and end times and its list of phases.
 */
package io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model

import java.time.LocalDateTime

data class SleepSession(
    val start: LocalDateTime,
    val end: LocalDateTime,
    val sleepData: List<SleepPhase>
)
