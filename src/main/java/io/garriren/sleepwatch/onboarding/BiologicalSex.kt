package io.garriren.sleepwatch.onboarding

/** The two choices of the biological-sex page; the name is what the page reports. */
enum class BiologicalSex {
    Male,
    Female
}
