/*
 * Draws a two-bar comparison for a negative anomaly feed item: a gray bar for the usual value
 * beside a periwinkle bar for the negative value. Each bar has its value text above it and an
 * optional icon and a label below it. Every figure, bar size and icon comes from the
 * FeedInfoNegativeAnomalyItem, so this code only lays them out; the caller supplies the right-hand
 * label. Both columns stack bottom-up inside a bottom-aligned row, so bars of different heights
 * stand on a common baseline and the taller column sets the height of the graph.
 */
package io.garriren.sleepwatch.view.pages.update

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoNegativeAnomalyItem
import io.garriren.sleepwatch.ui.theme.DimGray
import io.garriren.sleepwatch.ui.theme.Periwinkle

/**
 * The caller's modifier is applied before fillMaxWidth, so padding or height added by the caller
 * still combines with a graph spanning the full width.
 */
@Composable
fun NegativeAnomalyGraph(
    modifier: Modifier,
    negativeTitle: String,
    feedInfoNegativeAnomalyItem: FeedInfoNegativeAnomalyItem
) {
    // BottomCenter centers the narrower row horizontally and pins it to the bottom of the box.
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.BottomCenter) {
        // Alignment.Bottom lines up the column bottoms. For example, a 60dp usual bar and a 100dp
        // negative bar both end at the same line, and their value texts sit at different heights
        // above them.
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Bottom) {
            Column(
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    feedInfoNegativeAnomalyItem.usualTextValue(),
                    color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Normal
                )
                // The pair is in Dp, with first as the width and second as the height, matching
                // Modifier.size(width, height).
                val graphSize = feedInfoNegativeAnomalyItem.graphSizeForUsual()
                Canvas(
                    modifier = Modifier
                        .size(graphSize.first, graphSize.second)
                        .padding(top = 4.dp),
                    onDraw = {
                        val cornerRadius = CornerRadius(5.dp.toPx(), 5.dp.toPx())

                        val path = Path().apply {
                            // Only the top corners get the 5dp radius, and the bottom corners stay
                            // square so the bar sits flat on the baseline. The rectangle is built
                            // from graphSize rather than from the Canvas draw size.
                            addRoundRect(
                                RoundRect(
                                    rect = Rect(
                                        offset = Offset.Zero,
                                        size = Size(
                                            graphSize.first.toPx(),
                                            graphSize.second.toPx()
                                        )
                                    ),
                                    topLeft = cornerRadius,
                                    topRight = cornerRadius
                                )
                            )
                        }
                        drawPath(
                            path,
                            color = DimGray
                        )
                    })

                Spacer(modifier = Modifier.height(5.dp))

                // A null resource skips the icon, which makes this column shorter by the icon and
                // its 4dp padding. Color.Unspecified as the tint draws the drawable in its own
                // colors.
                feedInfoNegativeAnomalyItem.assetForUsual()?.let { iconRes ->
                    Icon(
                        painterResource(iconRes),
                        contentDescription = "Positive Anomaly Usual Icon",
                        modifier = Modifier.padding(top = 4.dp),
                        tint = Color.Unspecified
                    )
                }

                // This label is a fixed string resource, while the negative column shows the
                // caller's negativeTitle.
                Text(
                    text = stringResource(R.string.anomaly_usual),
                    modifier = Modifier.padding(top = 4.dp),
                    color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Normal
                )

            }

            // This is the fixed 16dp gap between the usual and negative columns.
            Spacer(modifier = Modifier.width(16.dp))

            Column(
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Medium weight sets the negative value apart from the Normal-weight usual value.
                Text(
                    feedInfoNegativeAnomalyItem.negativeTextValue(),
                    color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Medium
                )
                // The same width and height pair contract applies here. How the two bars compare
                // in height depends entirely on the sizes the item returns.
                val graphSize = feedInfoNegativeAnomalyItem.graphSizeForNegative()

                Canvas(
                    modifier = Modifier
                        .size(graphSize.first, graphSize.second)
                        .padding(top = 4.dp),
                    onDraw = {
                        val cornerRadius = CornerRadius(5.dp.toPx(), 5.dp.toPx())

                        val path = Path().apply {
                            // The shape is the same as the usual bar. Only the Periwinkle color
                            // and the size tell the two bars apart.
                            addRoundRect(
                                RoundRect(
                                    rect = Rect(
                                        offset = Offset.Zero,
                                        size = Size(
                                            graphSize.first.toPx(),
                                            graphSize.second.toPx()
                                        )
                                    ),
                                    topLeft = cornerRadius,
                                    topRight = cornerRadius
                                )
                            )
                        }
                        drawPath(
                            path,
                            Periwinkle
                        )
                    })

                Spacer(modifier = Modifier.height(5.dp))

                // As with the usual icon, a null resource leaves no icon and no padding in this
                // column.
                feedInfoNegativeAnomalyItem.assetForNegative()?.let { iconRes ->
                    Icon(
                        painterResource(iconRes),
                        contentDescription = "Positive Anomaly Positive Icon",
                        modifier = Modifier.padding(top = 4.dp),
                        tint = Color.Unspecified
                    )
                }
                // The label comes from the caller, so the same graph can carry different titles
                // for the negative side.
                Text(
                    text = negativeTitle,
                    modifier = Modifier.padding(top = 4.dp),
                    color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
