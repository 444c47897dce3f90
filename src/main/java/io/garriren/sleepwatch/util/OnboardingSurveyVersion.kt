/*
 * Maps each onboarding survey version to its stored version code.
 */
package io.garriren.sleepwatch.util

enum class OnboardingSurveyVersion(val versionCode: String) {
    V_8_1_3("2022081801")
}
