/*
 * Maps sleep states to colours in two palettes. sleepStageColor covers Nan, DISRUPTED, REM, LIGHT
 * and DEEP, and sleepActivityColor covers Nan, Active, Restless and Restful. Any state outside a
 * function's own set falls back to moonlightGray.
 */
@file:JvmName("SleepStateKt")

package io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model

import androidx.compose.ui.graphics.Color
import io.garriren.sleepwatch.ui.theme.darkTeal
import io.garriren.sleepwatch.ui.theme.lightTeal
import io.garriren.sleepwatch.ui.theme.moonlightGray
import io.garriren.sleepwatch.ui.theme.pastelRed

fun sleepStageColor(sleepState: SleepState): Color = when (sleepState) {
    SleepState.Nan -> moonlightGray
    SleepState.DISRUPTED -> pastelRed
    SleepState.REM -> Color(0xFFB6B6F2)
    SleepState.LIGHT -> Color(0xFF8989E6)
    SleepState.DEEP -> Color(0xFF5252E0)
    else -> moonlightGray
}

fun sleepActivityColor(sleepState: SleepState): Color = when (sleepState) {
    SleepState.Nan -> moonlightGray
    SleepState.Active -> pastelRed
    SleepState.Restless -> lightTeal
    SleepState.Restful -> darkTeal
    else -> moonlightGray
}
