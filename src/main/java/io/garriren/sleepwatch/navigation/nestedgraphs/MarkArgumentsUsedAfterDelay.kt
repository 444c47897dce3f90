/*
 * Suspends for 500 ms, then sets the shared flag to true; if the coroutine is cancelled during the
 * delay, the flag stays unchanged.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

private suspend fun markArgumentsUsedAfterDelay(didUseArguments: Ref.BooleanRef) {
	delay(500)
	didUseArguments.element = true
}
