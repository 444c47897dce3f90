/*
 * Wraps a forgot-password callback as a function object and passes the email and both result
 * callbacks through unchanged.
 */
package io.garriren.sleepwatch.onboarding

class OnForgotPassword(private val onForgotPassword: (String, () -> Unit, () -> Unit) -> Unit)
    : (String, () -> Unit, () -> Unit) -> Unit {

    override fun invoke(email: String, success: () -> Unit, failed: () -> Unit) = onForgotPassword(email, success, failed)

}
