/*
 * Sleep states with integer codes: Nan is -1, DISRUPTED to DEEP are 0–3, and Active to Restful are
 * 4–6.
 */
package io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model

enum class SleepState(val value: Int) {
    Nan(-1),
    DISRUPTED(0),
    REM(1),
    LIGHT(2),
    DEEP(3),
    Active(4),
    Restless(5),
    Restful(6)
}
