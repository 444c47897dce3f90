/*
 * Builds the login button's click handler. On each click it checks isOffline first and, if so,
 * only raises the offline dialog flag. Otherwise it calls validate on the email and access-string
 * text. On success it shows the loading indicator and passes a LogInInfo marked LoginCase.Existing
 * to the callback; on failure it calls the invalid-credentials toast helper. Keyboard hiding runs
 * after whichever branch was taken. The composable remembers one handler keyed on all nine inputs,
 * so a new handler is built when any of them changes.
 */
package io.garriren.sleepwatch.view.pages.more

import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue
import io.garriren.sleepwatch.onboarding.LogInInfo
import io.garriren.sleepwatch.onboarding.LoginCase

private class LoginClickAction(
  private val isOffline: () -> Boolean,
  private val onLoginInfoObtained: (LogInInfo) -> Unit,
  private val currentFocus: View?,
  private val showOfflineDialog: MutableState<Boolean>,
  private val email: MutableState<TextFieldValue>,
  private val accessString: MutableState<TextFieldValue>,
  private val loadingVisible: MutableState<Boolean>,
  private val context: Context,
  private val inputMethodManager: InputMethodManager,
) : () -> Unit {
  override fun invoke() {
            Log.d("Login", "Offline")
            // if offline, open dialog
            if (isOffline()) {
                setShowOfflineDialog(showOfflineDialog, true)
            } else if (validate(email.value.text, accessString.value.text)) {
                setLoadingVisible(loadingVisible, true)
                // if valid, get login info and pass to callback
                val loginInfo = LogInInfo()
                loginInfo.email = email.value.text
                loginInfo.accessString = accessString.value.text
                loginInfo.loginCase = LoginCase.Existing

                onLoginInfoObtained(loginInfo)
            } else {
                showToastInvalidCredentialsToast(context, email.value.text, accessString.value.text)
            }

            // hide keyboard
            currentFocus?.let {
                // Runs after every branch; if no view has focus the call is skipped.
                inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
            }
  }
}

@Composable
internal fun rememberLoginClickAction(
  isOffline: () -> Boolean,
  onLoginInfoObtained: (LogInInfo) -> Unit,
  currentFocus: View?,
  showOfflineDialog: MutableState<Boolean>,
  email: MutableState<TextFieldValue>,
  accessString: MutableState<TextFieldValue>,
  loadingVisible: MutableState<Boolean>,
  context: Context,
  inputMethodManager: InputMethodManager,
): () -> Unit = remember(isOffline, onLoginInfoObtained, currentFocus, showOfflineDialog, email, accessString, loadingVisible, context, inputMethodManager) { LoginClickAction(
    isOffline = isOffline,
    onLoginInfoObtained = onLoginInfoObtained,
    currentFocus = currentFocus,
    showOfflineDialog = showOfflineDialog,
    email = email,
    accessString = accessString,
    loadingVisible = loadingVisible,
    context = context,
    inputMethodManager = inputMethodManager
  ) }

/**
 * Private top-level functions are visible only in their own file, so this can share its name with
 * the one in HideOfflineDialogAfterDelay.kt.
 */
private fun setShowOfflineDialog(showOfflineDialog: MutableState<Boolean>, value: Boolean) { showOfflineDialog.value = value }

private fun setLoadingVisible(loadingVisible: MutableState<Boolean>, value: Boolean) { loadingVisible.value = value }
