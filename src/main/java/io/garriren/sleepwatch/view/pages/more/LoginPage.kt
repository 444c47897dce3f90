/*
 * Draws a Jetpack Compose screen that switches between creating an account and signing in, checks
 * the typed email and password locally, and hands the result to the caller as a LogInInfo. The
 * caller owns the outcome. It receives the info through onLoginInfoObtained and reports a rejected
 * attempt by setting badEntry to true, which the page turns into a toast and uses to hide its
 * spinner. The sign-in path is built inline in LoginPage, while account creation goes through
 * onClickCreateAccount, and both use validate for the local check. A forgot-password flow, a timed
 * offline card and a preview complete the file.
 */
package io.garriren.sleepwatch.view.pages.more

import android.util.Patterns
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.onboarding.LogInInfo
import io.garriren.sleepwatch.onboarding.LoginCase
import io.garriren.sleepwatch.ui.theme.almostSleepBlack
import io.garriren.sleepwatch.ui.theme.sleepBlack
import io.garriren.sleepwatch.view.components.GenericTextFieldDialog
import io.garriren.sleepwatch.view.components.GenericOkayDialog
import io.garriren.sleepwatch.view.components.OutlinedSleepButton
import kotlinx.coroutines.launch

/**
 * Composable whose only outputs are its callbacks: navAction for the header button,
 * onLoginInfoObtained for a submitted form, and forgotPassword for a reset request. isOffline is
 * polled on each submit rather than observed. sectionIndex picks which form is shown. The email
 * and password fields are shared by both forms, so text typed in one section is still there after
 * switching. partOfOnboardingFlow only changes the bottom padding of the submit button, 0 dp
 * instead of 60 dp.
 */
@Composable
fun LoginPage(
    skippable: Boolean = false,
    badEntry: MutableState<Boolean>,
    onLoginInfoObtained: (LogInInfo) -> Unit,
    forgotPassword: (String, () -> Unit, () -> Unit) -> Unit,
    isOffline: () -> Boolean,
    navAction: () -> Unit,
    partOfOnboardingFlow: Boolean = false
) {
    // Field contents survive configuration changes through TextFieldValue.Saver. The visibility
    // flags, dialog flags and section choice below use plain remember and reset to their defaults
    // when the state is recreated, so the page comes back on the create-account section with its
    // text intact.
    val email = rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue("")) }
    val accessString = rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue("")) }
    val confirmationPw = rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue("")) }
    // Keeps the state object passed on the first composition. The caller writes true to it after a
    // failed attempt, and this page writes it back to false.
    val bad = remember { badEntry }
    val ispwVisible = remember { mutableStateOf(false) }
    val isconfirmVisible = remember { mutableStateOf(false) }
    val loadingVisible = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Used after every submit to close the on-screen keyboard against the window token of the
    // current view.
    val manager = remember { context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }
    val view = LocalView.current
    val showOfflineDialog = remember { mutableStateOf(false) }
    val showForgotPasswordDialog = remember { mutableStateOf(false) }
    val showForgotPasswordSuccessDialog = remember { mutableStateOf(false) }
    val showForgotPasswordFailedDialog = remember { mutableStateOf(false) }
    // 0 = create new account, 1 = log in to existing account
    val sectionIndex = remember { mutableStateOf(0) }
    // Scope tied to this composable, in which the offline-card timer at the end of the page runs.
    val coroutineScope = rememberCoroutineScope()

    // A failed attempt reported by the caller is handled during composition. The flag is cleared
    // first so the recomposition it causes does not show the toast again. The message is chosen by
    // the section open at that moment, so switching sections before the report arrives changes
    // which text appears.
    if(bad.value){
        bad.value = false
        if(sectionIndex.value == 0)
            Toast.makeText(context,stringResource(id = R.string.user_creation_failed), Toast.LENGTH_SHORT).show()
        else
            Toast.makeText(context, stringResource(id = R.string.user_log_in_invalid_credentials), Toast.LENGTH_SHORT).show()
        // The spinner was turned on when the form was submitted, and this is the only place in
        // this file that turns it off again.
        loadingVisible.value = false
    }

    Surface(modifier = Modifier.fillMaxSize(1f), color = sleepBlack) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize(1f)) {
                Box(modifier = Modifier.fillMaxWidth()  ){
                    // Both header buttons call the same navAction. skippable only decides whether
                    // it appears as a Skip link on the right or a back arrow on the left.
                    if(skippable) {
                        TextButton(
                            onClick = {
                                navAction()
                            },
                            modifier = Modifier
                                .align(Alignment.CenterEnd)) {
                            Text(text = stringResource(R.string.skip))
                        }
                    } else {
                        TextButton(
                            onClick = {
                                navAction()
                            },
                            modifier = Modifier
                                .align(Alignment.CenterStart)) {
                            Icon(
                                imageVector = Icons.Rounded.ArrowBack,
                                contentDescription = null,
                                modifier = Modifier.size(24.dp))
                        }
                    }
                    Text(
                        text = "Login",
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White,
                        fontSize = 20.sp
                    )
                }

                Box(
                    modifier = Modifier
                        .padding(start = 64.dp, top = 48.dp, end = 64.dp, bottom = 16.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(almostSleepBlack)
                        .clickable {
                            // The whole control is one click target, so a tap on either half flips
                            // the section, even a tap on the half already selected.
                            sectionIndex.value = if (sectionIndex.value == 0) 1 else 0
                        }
                ) {
                    // Highlight layer: a white box and a spacer each take half the width. Placing
                    // the box before or after the spacer puts it under the left label for section
                    // 0 or the right label for section 1.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center)) {
                        if (sectionIndex.value == 0) {
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(Color.White)
                                    .height(32.dp)
                                    .weight(.5f)
                            )
                        }
                        Spacer(modifier = Modifier.weight(0.5f))
                        if (sectionIndex.value == 1) {
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(Color.White)
                                    .height(32.dp)
                                    .weight(.5f)
                            )
                        }
                    }
                    // Label layer drawn over the highlight with equal weights, so each label sits
                    // over one half. The selected label turns black to stay readable on the white
                    // box.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center)) {
                        Text(
                            "Create New Account",
                            modifier = Modifier
                                .padding(start = 4.dp, end = 4.dp, top = 8.dp, bottom = 8.dp)
                                .weight(1f),
                            color = if(sectionIndex.value == 0) Color.Black else Color.White,
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center
                        )
                        Text(
                            "Login To Existing",
                            modifier = Modifier
                                .padding(start = 4.dp, end = 4.dp, top = 8.dp, bottom = 8.dp)
                                .weight(1f),
                            color = if(sectionIndex.value == 1) Color.Black else Color.White,
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }

                // Email field shared by both sections. Its text goes untrimmed to validateEmail
                // and into LogInInfo.
                TextField(value = email.value,
                    onValueChange = {
                        email.value = it
                    },
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(8.dp), label = {
                        Text(text = "Enter Email")
                    }, singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        textColor = Color.White,
                        backgroundColor = almostSleepBlack,
                        cursorColor = Color.White, focusedIndicatorColor = Color.White,
                        focusedLabelColor = Color.White, unfocusedLabelColor = Color.White
                    )
                )
                // Password field. Its text is masked by PasswordVisualTransformation unless the
                // eye icon has toggled ispwVisible.
                TextField(value = accessString.value,
                    onValueChange = {
                        accessString.value = it
                    },
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(8.dp),
                    label = {
                        Text(text = "Enter Password")
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        textColor = Color.White,
                        backgroundColor = almostSleepBlack,
                        cursorColor = Color.White, focusedIndicatorColor = Color.White,
                        focusedLabelColor = Color.White, unfocusedLabelColor = Color.White
                    ),
                    visualTransformation = if (ispwVisible.value) VisualTransformation.None else
                        PasswordVisualTransformation(),
                    trailingIcon = {
                        Icon(
                            imageVector = if (ispwVisible.value) Icons.Rounded.Visibility
                            else Icons.Rounded.VisibilityOff,
                            contentDescription = "Password Visibility",
                            tint = Color.White,
                            modifier = Modifier
                                .clickable {
                                    ispwVisible.value = !ispwVisible.value
                                }
                                .padding(4.dp)
                        )
                    }
                )
                // The confirmation field is shown only while creating an account. When hidden its
                // text is kept, and it is compared again in onClickCreateAccount once the user
                // switches back.
                AnimatedVisibility(
                    visible = sectionIndex.value == 0,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                ) {
                    TextField(value = confirmationPw.value,
                        onValueChange = {
                            confirmationPw.value = it
                        },
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(8.dp),
                        placeholder = {
                            Text(text = "Confirm Password")
                        },
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = Color.White,
                            backgroundColor = almostSleepBlack,
                            cursorColor = Color.White, focusedIndicatorColor = Color.White
                        ),
                        visualTransformation = if (isconfirmVisible.value) VisualTransformation.None else
                            PasswordVisualTransformation(),
                    )
                }

                // Sign-in section: the forgot-password link, then the submit button, pushed down
                // by the weighted spacer.
                if (sectionIndex.value == 1) {
                    TextButton(
                        onClick = { showForgotPasswordDialog.value = true },
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                    ) {
                        Text(text = stringResource(id = R.string.login_forgot_password))
                    }

                    Spacer(modifier = Modifier.weight(1f))
                    OutlinedSleepButton(
                        text = "Log In", modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(bottom = if (partOfOnboardingFlow) 0.dp else 60.dp),
                        onClick = {
                            if (isOffline()) {
                                // Offline is checked before validation, so with no connection the
                                // card appears whatever was typed.
                                showOfflineDialog.value = true
                            } else if (!validate(email.value.text, accessString.value.text)) {
                                // The local check failed, for example an email without an @ or a
                                // four-character password, so nothing is sent to the caller.
                                showToastInvalidCredentialsToast(context, email.value.text, accessString.value.text)
                            } else {
                                // The spinner stays until the caller reports failure through
                                // badEntry or this page leaves the composition.
                                loadingVisible.value = true

                                // Each attempt copies the current field texts as plain strings
                                // into a new LogInInfo.
                                val info = LogInInfo()
                                info.email = email.value.text
                                info.accessString = accessString.value.text
                                // Existing tells the receiver to sign in, not create an account. The
                                // create path sets Creation instead.
                                info.loginCase = LoginCase.Existing

                                onLoginInfoObtained(info)
                            }

                            manager.hideSoftInputFromWindow(view.windowToken, 0)
                        }
                    )
                }
                // Create-account section. All checks live in onClickCreateAccount, which receives
                // the same state holders so it can show the offline card and the spinner from
                // outside this composable.
                if (sectionIndex.value == 0) {
                    Spacer(modifier = Modifier.weight(1f))
                    OutlinedSleepButton(
                        text = "Create Account",
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 15.dp, bottom = if (partOfOnboardingFlow) 0.dp else 60.dp),
                        onClick = {
                            onClickCreateAccount(
                                isOffline,
                                context,
                                onLoginInfoObtained,
                                view,
                                showOfflineDialog,
                                accessString,
                                confirmationPw,
                                email,
                                loadingVisible,
                                manager
                            )
                        })
                }
                // The spinner is added below the submit button in the column, not drawn over the
                // form.
                if (loadingVisible.value) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 15.dp)
                    )
                }
                // The offline card sits inline in the column rather than in a dialog window, and
                // the timed effect at the end of the page clears it.
                if (showOfflineDialog.value)
                    Card(
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth(), backgroundColor = almostSleepBlack,
                        shape = RoundedCornerShape(24.dp),
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .wrapContentHeight()
                                .clip(RoundedCornerShape(24.dp))
                                .padding(16.dp)
                        ) {
                            Text(
                                text = "No Internet Connectivity",
                                fontSize = 16.sp,
                                textAlign = TextAlign.Center,
                                color = Color.White,
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                fontFamily = FontFamily.SansSerif,
                                fontWeight = FontWeight(500)
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                            Text(
                                text = "To use SleepWatch, connect to WIFI or mobile data then tap again.",
                                fontSize = 14.sp,
                                textAlign = TextAlign.Center,
                                color = Color.White,
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                fontFamily = FontFamily.SansSerif,
                                fontWeight = FontWeight(400)
                            )
                        }
                    }
                // The reset dialog starts with whatever is in the email field. The text submitted
                // from the dialog is what reaches forgotPassword, so editing it there does not
                // change the main field.
                if (showForgotPasswordDialog.value)
                    GenericTextFieldDialog(
                        title = stringResource(id = R.string.login_forgot_password),
                        message = stringResource(id = R.string.login_forgot_password_enter_email),
                        initialValue = email.value.text,
                        placeholder = stringResource(id = R.string.email_address),
                        submitTitle = stringResource(id = R.string.login_forgot_submit),
                        onClickCancel = { showForgotPasswordDialog.value = false },
                        onClickSubmit = {
                            forgotPassword(
                                it,
                                {
                                    // On success this closes the input dialog and opens the
                                    // confirmation dialog. The failure callback below does the
                                    // same with the error dialog, so after a reply only one of the
                                    // three dialogs is open.
                                    showForgotPasswordDialog.value = false
                                    showForgotPasswordSuccessDialog.value = true
                                },
                                {
                                    showForgotPasswordDialog.value = false
                                    showForgotPasswordFailedDialog.value = true
                                }
                            )
                        }
                    )
                if (showForgotPasswordSuccessDialog.value)
                    GenericOkayDialog(
                        title = stringResource(id = R.string.login_forgot_email_sent),
                        message = stringResource(id = R.string.login_forgot_link_sent),
                        onDismiss = { showForgotPasswordSuccessDialog.value = false }
                    )
                // Each result dialog clears only its own flag on dismiss, and the email field
                // keeps its text.
                if (showForgotPasswordFailedDialog.value)
                    GenericOkayDialog(
                        title = stringResource(id = R.string.login_forgot_email_not_sent),
                        message = stringResource(id = R.string.login_link_not_sent),
                        onDismiss = { showForgotPasswordFailedDialog.value = false }
                    )
                // Free height is split between the spacer above the submit button (weight 1) and
                // this spacer (weight 0.1). The button therefore sits about 91% of the way down
                // the leftover space, since 1 / 1.1 ≈ 0.91.
                Spacer(modifier = Modifier.weight(.1f))
            }
        }

        // The offline card hides itself 4 s after it is shown.
        LaunchedEffect(key1 = showOfflineDialog.value) {
            // Keyed on the flag's value, so the effect restarts each time the flag changes, both
            // when the card appears and when it is cleared.
            coroutineScope.hideOfflineDialogAfterDelay(showOfflineDialog)
        }
    }
}

/**
 * Shows the verbose invalid-credentials text as a long toast. It reads the string through the
 * Context because it runs from click handlers, outside composition, where stringResource is
 * unavailable.
 */
internal fun showToastInvalidCredentialsToast(
    context: Context,
    email: String,
    password: String
) {
    Toast.makeText(
        context,
        context.getString(R.string.user_log_in_invalid_credentials_verbose),
        Toast.LENGTH_LONG
    ).show()
}

/**
 * Submit handler for the create-account form, taking the page's state holders so a click can drive
 * them. Checks run in a fixed order and stop at the first that applies: offline, then password
 * mismatch, then the email and password rules. Only when all pass does it show the spinner and
 * hand over the info.
 */
internal fun onClickCreateAccount(
    isOffline: () -> Boolean,
    context: Context,
    onLoginInfoObtained: (LogInInfo) -> Unit,
    view: View,
    showOfflineDialog: MutableState<Boolean>,
    accessString: MutableState<TextFieldValue>,
    confirmationPw: MutableState<TextFieldValue>,
    email: MutableState<TextFieldValue>,
    loadingVisible: MutableState<Boolean>,
    manager: InputMethodManager,
) {
    if (isOffline()) {
        showOfflineDialog.value = true
    } else if (accessString.value.text != confirmationPw.value.text) {
        // Mismatch is checked before the format rules. "abcde" against "abcdf" reports the
        // mismatch even when the email is malformed. Two empty fields count as matching and fall
        // through to validatePassword.
        Toast.makeText(
            context, "Passwords Don't Match",
            Toast.LENGTH_SHORT
        ).show()
    } else if (!validate(
            email.value.text,
            accessString.value.text
        )
    ) {
        // Same local-failure toast as the sign-in path. The spinner is not shown and the caller is
        // not called.
        showToastInvalidCredentialsToast(
            context,
            email.value.text,
            accessString.value.text
        )
    } else {
        // Same hand-off as the sign-in button, but with LoginCase.Creation instead of Existing.
        loadingVisible.value = true
        val info = LogInInfo()
        info.email = email.value.text
        info.accessString = accessString.value.text
        info.loginCase = LoginCase.Creation

        onLoginInfoObtained(info)
    }
    // Runs after every branch, including the offline and mismatch ones, so the keyboard closes
    // whatever the outcome.
    manager.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * True only when both checks pass. The && stops after a failed email check, so the password is not
 * examined in that case.
 */
fun validate(
    email: String, password: String
): Boolean {
    return validateEmail(
        email
    ) && validatePassword(
        password
    )
}

/**
 * Uses Android's built-in email pattern with matches(), which must cover the whole string, so
 * leading or trailing spaces make it fail.
 */
fun validateEmail(email: String)
        = Patterns.EMAIL_ADDRESS.matcher(email).matches()

/**
 * Checks length only, counted in UTF-16 chars: "abcd" fails, "abcde" passes, and five spaces would
 * also pass.
 */
fun validatePassword(password: String)
        = password.length >= 5

/**
 * The preview reports offline, so tapping a submit button in interactive preview shows the offline
 * card instead of reaching the empty handler.
 */
@Preview(device = "spec:orientation=portrait,width=373dp,height=760dp")
@Composable
fun LoginPagePreview(){
    // The positional false is skippable, so the back arrow is drawn. partOfOnboardingFlow keeps
    // its default of false, giving the 60 dp bottom padding.
    LoginPage(
        false,
        badEntry = mutableStateOf(false),
        onLoginInfoObtained = {},
        forgotPassword = { _, _, _ -> },
        isOffline = { true }, navAction = {}
    )
}
