/*
 * Names the three login paths, with Skipped as LogInInfo's default.
 */
package io.garriren.sleepwatch.onboarding

enum class LoginCase {
    Skipped,
    Creation,
    Existing
}
