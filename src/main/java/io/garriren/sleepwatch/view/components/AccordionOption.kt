/*
 * Pairs a section title and its initial expanded state with the composable content drawn inside a
 * column.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

data class AccordionOption(
    val title: String,
    val defaultExpanded: Boolean = false,
    val content: @Composable ColumnScope.() -> Unit
)
