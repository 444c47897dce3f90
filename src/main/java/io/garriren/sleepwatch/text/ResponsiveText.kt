/*
 * Picks a font size by measuring the text before drawing it. BoxWithConstraints supplies the
 * largest width the caller allows. textScale is turned into a list of candidate sizes. The
 * remembered TextMeasurer lays out each candidate at that width until one doesn't overflow. The
 * chosen size is then handed to an ordinary Text.
 */
package io.garriren.sleepwatch.text

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Text drawn at the largest size of textScale that fits the available width within maxLines;
 * when none fits, at the smallest. Uniform and None keep the given size.
 */
@Composable
fun ResponsiveText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current,
    textScale: TextScale = TextScale.None,
) {
    // Remembered, so the same measurer is reused across recompositions.
    val textMeasurer = rememberTextMeasurer()
    // Inside the box, constraints is the incoming maximum size. Only its maxWidth is used to
    // measure, so height never limits the chosen size.
    BoxWithConstraints(modifier = modifier) {
        // merge lets fontSize and fontWeight override style. An unspecified fontSize keeps the
        // size from style, which is the fallback when there are no candidates.
        val baseStyle = style.merge(fontSize = fontSize, fontWeight = fontWeight)
        // Candidate sizes, largest first.
        val sizes = when (textScale) {
            is TextScale.SizeRange -> generateSequence(textScale.maxSize.value) { it - textScale.stepGranularity.value }
                .takeWhile { it >= textScale.minSize.value }
                .map { it.sp }
                .toList()
            is TextScale.PresetSizes -> textScale.sizes.sortedByDescending { it.value }
            else -> emptyList()
        }
        // For example, SizeRange with max 24sp, min 14sp and step 4sp gives 24, 20 and 16; 12 is
        // cut by takeWhile. If 24 overflows at maxLines and 20 fits, 20 is used. If all three
        // overflow, 16, the last, is used.
        val fittingSize = sizes.firstOrNull { size ->
            !textMeasurer.measure(
                text = text,
                style = baseStyle.copy(fontSize = size),
                maxLines = maxLines,
                constraints = Constraints(maxWidth = constraints.maxWidth)
            ).hasVisualOverflow
        } ?: sizes.lastOrNull() ?: baseStyle.fontSize
        // The explicit fontSize overrides the size in style, so the measured size is the one
        // drawn. The modifier belongs to the box, not to this Text.
        Text(
            text = text,
            color = color,
            fontSize = fittingSize,
            fontWeight = fontWeight,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines,
            style = style,
        )
    }
}
