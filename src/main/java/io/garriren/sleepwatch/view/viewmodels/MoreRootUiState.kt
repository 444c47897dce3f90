/*
 * Snapshot of the More root screen: the premium flag plus its two action callbacks.
 */
package io.garriren.sleepwatch.view.viewmodels

class MoreRootUiState(
    val premium: Boolean,
    val onSendSampleCSV: () -> Unit,
    val onForcePremiumState: (Boolean) -> Unit
)
