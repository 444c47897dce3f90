/*
 * Each call navigates to the login route through the held NavController.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

/**
 * Navigate to the Login screen
 */
class NavigateToLogin(private val navController: NavController): () -> Unit {
    override fun invoke() {
        navController.navigate("login")
    }
}
