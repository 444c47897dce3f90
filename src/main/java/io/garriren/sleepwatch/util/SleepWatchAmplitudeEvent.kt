/*
 * Fixed set of analytics event identifiers, each carrying the string name to report, which is the
 * constant name with a lowercase first letter.
 */
package io.garriren.sleepwatch.util

/**
 * Because of that case change, the enum's name() does not equal eventName.
 */
enum class SleepWatchAmplitudeEvent(val eventName: String) {
    PresentedWelcomeScreenOfOnboardingFlow("presentedWelcomeScreenOfOnboardingFlow"),
    AppOpenUserSampled("appOpenUserSampled"),
    DidFinishOnboarding("didFinishOnboarding"),
    BoughtIAP("boughtIAP"),
    DidViewCurrentDayWithDataUserSampled("didViewCurrentDayWithDataUserSampled"),
    SawSetExperienceOnboardingStep("sawSetExperienceOnboardingStep"),
    SawAccountOnboardStep("sawAccountOnboardStep"),
    SawBodyProfileOnboardStep("sawBodyProfileOnboardStep"),
    SawHealthPermissionOnboardStep("sawHealthPermissionOnboardStep"),
    SawPostOnboardTipModalUserSampled("sawPostOnboardTipModalUserSampled"),
    DidOnboardSurveyHowCanWeHelp("didOnboardSurveyHowCanWeHelp"),
}
