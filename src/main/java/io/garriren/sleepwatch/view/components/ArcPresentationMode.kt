/*
 * Lists the display variants an arc component can be drawn in.
 */
package io.garriren.sleepwatch.view.components

enum class ArcPresentationMode {
    TotalSleepTime,
    MiniTotalSleepTime,
    ThreeDaySleepTarget,
    LabeledThreeDaySleepTarget,
}
