/*
 * Wraps SubscriptionUpsellPage in a full-screen Surface painted with the theme's background
 * colour. The page takes no parameters and keeps no state of its own.
 */
package io.garriren.sleepwatch.view.pages.more.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun BedtimeReminderUpsellPage() {
    Surface(modifier = Modifier
        .background(MaterialTheme.colorScheme.background)
        .fillMaxSize()) {
        SubscriptionUpsellPage()

    }
}
