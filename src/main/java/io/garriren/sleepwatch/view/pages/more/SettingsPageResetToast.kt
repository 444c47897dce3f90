/*
 * Waits one second, then calls resetToastTrigger; cancelling the coroutine first skips the call.
 */
package io.garriren.sleepwatch.view.pages.more

import kotlinx.coroutines.delay

internal suspend fun settingsPageResetToast(resetToastTrigger: () -> Unit) { delay(1_000); resetToastTrigger() }
