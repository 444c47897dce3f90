/*
 * Declares three ways to work out sizing for annotated text within layout constraints and a line
 * limit. Each way returns a pair of TextUnit values.
 */
package io.garriren.sleepwatch.text

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit

import kotlin.Pair

interface AutoSizeableText {
    /**
     * Takes an AutoScalingType choice instead of explicit sizes.
     */
    fun setUniformScalingOptionWithDefaults(
            density: Density,
            textMeasurer: TextMeasurer,
            autoScalingType : AutoScalingType,
            text : AnnotatedString,
            textStyle: TextStyle,
            maxLines : Int,
            constraints: Constraints
        ): Pair<TextUnit, TextUnit>
        /**
         * Takes the size range as a minimum, a maximum and a step granularity.
         */
        fun setScalingWithConfiguration(
            density: Density,
            textMeasurer: TextMeasurer,

            autoSizeMinTextSize: TextUnit,
            autoSizeMaxTextSize: TextUnit,
            autoSizeStepGranularity: TextUnit,

            text : AnnotatedString,
            textStyle: TextStyle,
            maxLines : Int,

            constraints: Constraints
        ): Pair<TextUnit, TextUnit>
        /**
         * Takes an explicit array of candidate sizes instead of a range.
         */
        fun setScalingWithPresetSizes(
            density: Density,
            textMeasurer: TextMeasurer,

            presetSizes: Array<TextUnit>,

            text : AnnotatedString,
            textStyle: TextStyle,
            maxLines : Int,

            constraints: Constraints
        ): Pair<TextUnit, TextUnit>
}
