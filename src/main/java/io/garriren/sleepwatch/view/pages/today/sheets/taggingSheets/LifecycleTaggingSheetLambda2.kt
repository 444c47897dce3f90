/*
 * Holds a composable that draws the Material default search icon, and its content description
 * gives accessibility services the words "Search Tags".
 */
package io.garriren.sleepwatch.view.pages.today.sheets.taggingSheets

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val lifecycleTaggingLambda2: @Composable () -> Unit = @Composable{  Icon(imageVector = Icons.Default.Search, contentDescription = "Search Tags") }
