/*
 * Each call navigates to the PRIVACY_POLICY route, and OpenPrivacyPolicy23 does the same
 * navigation.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

/**
 * Opens Privacy Policy screen
 */
class OpenPrivacyPolicy(
    private val navController: NavController
): () -> Unit {
    override fun invoke() {
        navController.navigate("PRIVACY_POLICY")
    }
}
