/*
 * Defines a composable lambda for a RowScope content slot that shows the see_your_report string
 * resource as bold 18 sp text.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.manualEntrySheets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R

val seeYourReportContent: @Composable (RowScope.() -> Unit) = {
    Text(
        text = stringResource(id = R.string.see_your_report),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
    )
}
