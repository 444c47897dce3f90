/*
 * Coroutine exception handler that prints the stack trace of any uncaught failure and does nothing
 * else with it.
 */
package io.garriren.sleepwatch.di.components.modules

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class NetworkRepoExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Nothing is rethrown or reported elsewhere.
        exception.printStackTrace()
    }
}
