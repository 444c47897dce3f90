/*
 * Mutable holder for login details, with loginCase starting as Skipped.
 */
package io.garriren.sleepwatch.onboarding

class LogInInfo {
    var email: String = ""
    var accessString: String = ""
    var loginCase = LoginCase.Skipped
}
