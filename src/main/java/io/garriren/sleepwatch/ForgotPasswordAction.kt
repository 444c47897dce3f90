/*
 * Forwards a forgot-password request for an email to the activity's network repository, passing
 * both callbacks through.
 */
package io.garriren.sleepwatch

// Capturing Activity here
class ForgotPasswordAction(val activity: MainActivity) : (String, () -> Unit, () -> Unit) -> Unit {
    override fun invoke(email: String, onSuccess: () -> Unit, onFail: () -> Unit) {
        activity.networkRepo.forgotPassword(email, onSuccess, onFail)
    }
}
