/*
 * Names the two kinds of sleep graph: activity or sleep state.
 */
package io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model

enum class SleepGraphType {
    SleepActivity,
    SleepState
}
