/*
 * Each call navigates to the TERMS_OF_USE route, and OpenTermsOfUse23 does the same navigation.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

/**
 * Opens Terms of Use screen
 */
class OpenTermsOfUse(
    private val navController: NavController
): () -> Unit {
    override fun invoke() {
        navController.navigate("TERMS_OF_USE")
    }
}
