/*
 * Onboarding pages in pager order. Each index is passed to the pager as the page number, so
 * entries must match the pager's layout.
 */
package io.garriren.sleepwatch.onboarding

enum class OnboardingPages(val index: Int) {
    Welcome(0),
    Login(1),
    FirstThings(2),
    HowTall(3),
    BioSex(4),
    WhatWeight(5),
    Birthday(6),
    Insights(7),
    ActivityRequest(8),
    LegalConsent(9),
    ChooseTrackingDevice(10),
    SetupHealthConnect(11),
    SafetyConsent(12),
    PremiumUpsell(13)
}
