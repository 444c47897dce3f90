package io.garriren.sleepwatch.view.viewmodels

import androidx.compose.runtime.Stable

/**
 * UI state for the home page: the button text, the main and secondary behaviors,
 * and a loading flag.
 */
@Stable
class HomePageUiState(
    behavior1: () -> Unit,
    behavior2: () -> Unit,
    text: String,
){
    /**
     * Starts false; only this class can change it, through the private setter.
     */
    var isLoading = false
        private set
    val buttonText: String = text
    val mainBehavior: () -> Unit = behavior1
    val secondaryBehavior: () -> Unit = behavior2
}
