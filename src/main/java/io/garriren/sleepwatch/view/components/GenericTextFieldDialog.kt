/*
 * Shows a modal dialog that collects one line of text, with a title, a message, a text field and
 * two stacked buttons. The field's content lives in saveable state seeded from initialValue and
 * reaches the caller only when submit is pressed, through onClickSubmit. Cancel, back press and
 * tapping outside all go to onClickCancel. Neither callback hides the dialog here, so the caller
 * must stop composing it to close it.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

@Composable
fun GenericTextFieldDialog(title: String, message: String, initialValue: String, placeholder: String,
                           submitTitle: String, onClickCancel: () -> Unit, onClickSubmit: (String) -> Unit, modifier: Modifier = Modifier) {

    // TextFieldValue.Saver keeps the text and cursor selection across configuration changes. With
    // no keys, initialValue is read only on first composition, so a later change to it does not
    // reset the field.
    var textValue by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(initialValue))
    }
    // Dismissal from outside the content is routed to the same callback as the Cancel button, so
    // callers handle one cancel path.
    Dialog( onDismissRequest = {
        onClickCancel()
    }) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(Color.DarkGray),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = title,
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 4.dp),
                color = Color.White,
                fontSize = 22.sp

            )
            Spacer(Modifier.height(5.dp))
            Text(message,
                modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 8.dp),
                color = Color.White,
                fontSize = 16.sp
            )
            Spacer(Modifier.height(5.dp))

            // Starts from the default colors and overrides only the listed slots, so the field
            // blends into the dark background. Other slots, such as unfocused text, keep their
            // defaults.
            val colors = TextFieldDefaults.colors().copy(
                focusedTextColor = Color.White,
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                cursorColor = Color.White,
                focusedIndicatorColor = Color.White,
                unfocusedIndicatorColor = Color.White,
                focusedLabelColor = Color.White,
                unfocusedLabelColor = Color.White
            )

            // Every keystroke writes back into textValue, which recomposes the field with the new
            // value.
            TextField(
                value = textValue,
                onValueChange = {textValue = it},
                modifier = Modifier.background(Color.Transparent),
                placeholder = { Text(text = placeholder) },
                colors = colors
            )
            Spacer(Modifier.height(5.dp))

            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp)
                , verticalArrangement = Arrangement.Center
                , horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only the plain text is passed on, without selection or composition. Nothing is
                // checked first, so an empty string can be submitted.
                TextButton(onClick = { onClickSubmit(textValue.text) }) {
                    Text(text = submitTitle)
                }
                TextButton(onClick = onClickCancel) {
                    Text(text = "Cancel")
                }
            }
        }
    }
}


/**
 * The callbacks do nothing, so in the preview typing updates the field but both buttons are inert.
 */
@Preview
@Composable
private fun GenericTextFieldDialogPreview() {

    val modifier = Modifier

    GenericTextFieldDialog(
        title = "Forgot password",
        message = "Enter the email address of the forgotten account below.  We will e-mail you a link you can use to reset your password.",
        initialValue = "",
        placeholder = "Email Address",
        submitTitle = "Send Reset Link",
        onClickCancel = { },
        onClickSubmit = { },
        modifier = modifier
    )
}
