/*
 * Lists seven module-internal states for account creation and login, each with an index equal to
 * its declaration position.
 */
package io.garriren.sleepwatch.view.pages.more

internal enum class LoginNetworkingStates(val index: Int) {
    Inert(0),
    CreatingAccount(1),
    AccountCreatedSuccess(2),
    AccountCreatedFail(3),
    LoggingIn(4),
    LoginSuccess(5),
    LoginFail(6)
}
