/*
 * Coroutine exception handler that only prints the stack trace of an uncaught exception, under the
 * context key the caller passes in.
 */
package io.garriren.sleepwatch.di.components.modules

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

    class RestednessSurveyExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.printStackTrace()
            }

        }
