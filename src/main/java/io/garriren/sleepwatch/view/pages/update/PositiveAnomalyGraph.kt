/*
 * Renders a side-by-side bar comparison for a positive anomaly feed item: a gray "usual" bar on
 * the left and a mustard "positive" bar on the right. Each column stacks a value label, a rounded
 * bar, an optional icon and a caption. The item supplies every value, bar size and icon, and the
 * function only lays them out and paints them.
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
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoPositiveAnomalyItem
import io.garriren.sleepwatch.ui.theme.DimGray
import io.garriren.sleepwatch.ui.theme.LighterMustard

@Composable
fun PositiveAnomalyGraph(
    modifier: Modifier,
    positiveTitle: String,
    feedInfoPositiveAnomalyItem: FeedInfoPositiveAnomalyItem
) {
    // The Box fills the width given by the caller's modifier and pins the pair of columns to its
    // bottom-center, so growing a bar pushes content upward rather than downward.
    Box(modifier = modifier.fillMaxWidth(),  Alignment.BottomCenter) {
        // Bottom alignment makes both columns share a baseline, so bars of different heights start
        // from the same line and their heights can be compared directly.
        Row(
            modifier = Modifier,
            Arrangement.Center,
            Alignment.Bottom,
        ) {
            // Left column for the usual value; its texts use normal weight, while the right column
            // uses medium weight to emphasize the positive side.
            Column(
                modifier = Modifier, Arrangement.Bottom, Alignment.CenterHorizontally
            ) {
                Text(
                    text = feedInfoPositiveAnomalyItem.usualTextValue(),
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Normal
                )
                // The size pair is destructured with first as width and second as height; both are
                // Dp values passed straight to Modifier.size, so the bar's height comes entirely
                // from the item.
                feedInfoPositiveAnomalyItem.graphSizeForUsual().apply {
                    val usualWidth = first
                    val usualHeight = second
                    Canvas(
                        modifier = Modifier
                            .size(usualWidth, usualHeight)
                            .padding(top = 4.dp)
                    ) {
                        // Only the topLeft and topRight corner arguments are given, so the bar has
                        // 5dp rounded top corners and square bottom corners that sit on the shared
                        // baseline.
                        val roundRect = RoundRect(
                            Rect(
                                Offset(0f, 0f), Size(usualWidth.toPx(), usualHeight.toPx())
                            ), CornerRadius(5.dp.toPx(), 5.dp.toPx()), CornerRadius(5.dp.toPx(), 5.dp.toPx())
                        )
                        val path = Path()
                        path.addRoundRect(roundRect)
                        drawPath(path = path, color = DimGray)
                    }
                }
                Spacer(modifier = Modifier.height(5.dp))
                // The icon is drawn only when the item returns a resource id, so a null result
                // leaves the column shorter. Color.Unspecified keeps the drawable's own colors
                // instead of tinting it.
                feedInfoPositiveAnomalyItem.assetForUsual()?.apply {
                    Icon(
                        painter = painterResource(this),
                        contentDescription = "Positive Anomaly Usual Icon",
                        modifier = Modifier.padding(top = 4.dp),
                        tint = Color.Unspecified
                    )
                }
                // The caption for the left column comes from a fixed string resource, while the
                // right column's caption comes from the positiveTitle parameter.
                Text(
                    text = stringResource(R.string.anomaly_usual),
                    modifier = Modifier.padding(top = 4.dp),
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Normal
                )
            }
            // This fixed 16dp gap is the only horizontal space between the two bars.
            Spacer(modifier = Modifier.width(16.dp))
            Column(
                modifier = Modifier,
                Arrangement.Bottom,
                Alignment.CenterHorizontally,
            ) {
                Text(
                    text = feedInfoPositiveAnomalyItem.positiveTextValue(),
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium
                )
                // This mirrors the usual bar, but its size comes from graphSizeForPositive and it
                // is filled with LighterMustard.
                feedInfoPositiveAnomalyItem.graphSizeForPositive().apply {
                    val usualWidth = first
                    val usualHeight = second
                    Canvas(
                        modifier = Modifier
                            .size(usualWidth, usualHeight)
                            .padding(top = 4.dp)
                    ) {
                        val roundRect = RoundRect(
                            Rect(
                                Offset(0f, 0f), Size(usualWidth.toPx(), usualHeight.toPx())
                            ), CornerRadius(5.dp.toPx(), 5.dp.toPx()), CornerRadius(5.dp.toPx(), 5.dp.toPx())
                        )
                        val path = Path()
                        path.addRoundRect(roundRect)
                        drawPath(path = path, color = LighterMustard)
                    }
                }
                Spacer(modifier = Modifier.height(5.dp))
                // As on the left, a null asset skips the icon, so the two columns can differ in
                // height below the bars.
                feedInfoPositiveAnomalyItem.assetForPositive()?.apply {
                    Icon(
                        painter = painterResource(this),
                        contentDescription = "Positive Anomaly Positive Icon",
                        modifier = Modifier.padding(top = 4.dp),
                        tint = Color.Unspecified
                    )
                }
                Text(
                    text = positiveTitle,
                    modifier = Modifier.padding(top = 4.dp),
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
