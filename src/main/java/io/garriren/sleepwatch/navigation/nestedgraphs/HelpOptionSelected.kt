/*
 * Reacts to a HelpOptionCode choice by navigating, and only TROUBLESHOOTING leads anywhere.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

import io.garriren.sleepwatch.view.pages.more.HelpOptionCode

/**
 * Navigate to troubleshooting when that help option is chosen
 */

class HelpOptionSelected(
    private val navController: NavController
) : (HelpOptionCode) -> Unit {
    override fun invoke(optionCode: HelpOptionCode) {
        // The empty else branch ignores every other code, so those choices cause no navigation.
        when (optionCode) {
            HelpOptionCode.TROUBLESHOOTING -> navController.navigate("tshoot")
            else -> {}
        }
    }
}
