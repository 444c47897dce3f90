/*
 * Pairs a SleepInterestCode with two Int ids for its title and icon.
 */
package io.garriren.sleepwatch.onboarding

class SleepInterestOption(val titleId: Int, val iconId: Int, val code: SleepInterestCode)
