/*
 * Same as OpenTermsOfUse: each call opens the TERMS_OF_USE route.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

class OpenTermsOfUse23(
    private val navController: NavController
): () -> Unit {
    override fun invoke() {
        navController.navigate("TERMS_OF_USE")
    }
}
