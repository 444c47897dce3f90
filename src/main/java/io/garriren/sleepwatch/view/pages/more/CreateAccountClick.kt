/*
 * Wraps account creation as a no-argument click handler. The constructor captures the offline
 * check, context, focused view, input method manager, login-info callback and five mutable states,
 * and each call hands all of them to onClickCreateAccount in a fixed order.
 */
package io.garriren.sleepwatch.view.pages.more

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import io.garriren.sleepwatch.onboarding.LogInInfo

internal class CreateAccountClick(
    private val isOffline: () -> Boolean,
    private val context: Context,
    private val onLoginInfoObtained: (LogInInfo) -> Unit,
    private val currentFocus: View,
    private val showOfflineDialog: MutableState<Boolean>,
    private val accessString: MutableState<TextFieldValue>,
    private val confirmationPw: MutableState<TextFieldValue>,
    private val email: MutableState<TextFieldValue>,
    private val loadingVisible: MutableState<Boolean>,
    private val inputMethodManager: InputMethodManager
) : () -> Unit {
    /**
     * isOffline is forwarded uncalled, so whenever it is read, it reports the state at click time,
     * not at construction.
     */
    override fun invoke() {
        onClickCreateAccount(isOffline, context, onLoginInfoObtained, currentFocus, showOfflineDialog,
            accessString, confirmationPw, email, loadingVisible, inputMethodManager)
    }
}
