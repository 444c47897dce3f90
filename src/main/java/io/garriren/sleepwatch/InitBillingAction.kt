/*
 * Lets callers set up MainActivity's billing client by calling a function with the Context to
 * initialise with.
 */
package io.garriren.sleepwatch

import android.content.Context

class InitBillingAction(private val mainActivity: MainActivity) : Function1<Context, Unit> {
    override fun invoke(it: Context) {
        mainActivity.initBillingClient(it)
    }
}
