/*
 * Adapts MoreLoginVM.forgotPassword to a three-argument function type, passing the email and both
 * result callbacks through unchanged.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import io.garriren.sleepwatch.view.viewmodels.MoreLoginVM

internal class MoreRouteForgotPassword(private val loginVM: MoreLoginVM) :
    (String, () -> Unit, () -> Unit) -> Unit {
    override fun invoke(email: String, success: () -> Unit, failed: () -> Unit) {
        loginVM.forgotPassword(
            email, success, failed
        )
    }}
