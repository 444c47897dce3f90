package io.garriren.sleepwatch.text

import androidx.compose.ui.unit.TextUnit

/**
 * Sealed, so a when over TextScale can list these four modes without an else branch; adding a mode
 * breaks every such exhaustive when.
 */
sealed interface TextScale {

    /**
     * Text will be scaled uniformly.
     */
    object Uniform : TextScale

    /**
     * Text will be scaled uniformly between [minSize] and [maxSize] with interval of [stepGranularity].
     */
    data class SizeRange(
            val minSize: TextUnit,
            val maxSize: TextUnit,
            val stepGranularity: TextUnit,
    ) : TextScale

    /**
     * Text will be scaled uniformly between sizes set in [sizes] param.
     */
    data class PresetSizes(
            val sizes: List<TextUnit>,
    ) : TextScale

    /**
     * No scaling. Letter shall be of the size at which they were drawn.
     */
    object None : TextScale
}
