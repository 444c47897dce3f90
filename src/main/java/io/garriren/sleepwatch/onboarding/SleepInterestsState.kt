/*
 * Holds the selected sleep interests; as a Set, it cannot contain duplicates.
 */
package io.garriren.sleepwatch.onboarding

class SleepInterestsState(val codeSelectionSet: MutableSet<SleepInterestCode>) {

}
