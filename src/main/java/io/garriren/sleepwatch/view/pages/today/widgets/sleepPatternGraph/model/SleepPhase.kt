/*
 * Pairs one SleepState with an integer duration.
 */
package io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model

data class SleepPhase(val phase: SleepState, val duration: Int)
