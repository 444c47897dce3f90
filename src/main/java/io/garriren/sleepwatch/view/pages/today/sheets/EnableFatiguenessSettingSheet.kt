package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/** Offers to turn on the midday fatigueness question; the caller saves the setting on Enable. */
@Composable
fun EnableFatiguenessSettingSheet(
    onCancel: () -> Unit,
    onEnableSetting: () -> Unit
) {
    EnableSettingSheetContent(
        title = "Fatigueness Question",
        description = "Keep track of how fatigued I feel by asking me to answer a simple question each midday.",
        onCancel = onCancel,
        onEnableSetting = onEnableSetting
    )
}

@Preview
@Composable
private fun EnableFatiguenessSettingSheetPreview() {
    EnableFatiguenessSettingSheet({}, {})
}
