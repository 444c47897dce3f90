/*
 * Builds a handler that resets the restedness index to -1 and animates the pager to the
 * YoureAllSet page.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun restartRestednessAction(
    scope: CoroutineScope,
    restednessIndex: MutableIntState,
    pagerState: PagerState
): () -> Unit {
    return {
        restednessIndex.intValue = -1
        // The scroll suspends, so it is launched in the given scope and the handler returns at
        // once.
        scope.launch {
            scrollToYoureAllSet(pagerState = pagerState)
        }
    }
}
