/*
 * Holds a composable with no receiver scope that draws the light-gray label "Search Tags", so any
 * composable slot can host it.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.taggingSheets

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val lifecycleTaggingLambda1: @Composable () -> Unit = @Composable { Text(text = "Search Tags", color = Color.LightGray) }
