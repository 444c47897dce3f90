/*
 * Same as OpenPrivacyPolicy: each call opens the PRIVACY_POLICY route.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

class OpenPrivacyPolicy23(
    private val navController: NavController
): () -> Unit {
    override fun invoke() {
        navController.navigate("PRIVACY_POLICY")
    }
}
