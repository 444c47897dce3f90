/*
 * Draws a single-line confirm-password text field centred in a column, writing each edit back into
 * the caller's state and masking the text unless the caller's visibility flag is true. A clickable
 * trailing icon flips that same flag, so the mask, the icon image and its description all switch
 * together on the next recomposition. Both states are owned by the caller and passed in.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.almostSleepBlack

@Composable
internal fun ColumnScope.ConfirmPasswordField(
    confirmationPw: MutableState<TextFieldValue>,
    isConfirmVisible: MutableState<Boolean>
) {
    // Both value and onValueChange go through confirmationPw, so typing updates the state and the
    // field redraws from it; without the write-back the shown text would not change.
    TextField(
        value = confirmationPw.value,
        onValueChange = { confirmationPw.value = it },
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .padding(8.dp),
        label = { Text(text = "Confirm Password") },
        visualTransformation = if (isConfirmVisible.value) {
            // With the flag true the text shows as typed; otherwise each character is drawn
            // masked.
            VisualTransformation.None
        } else PasswordVisualTransformation(),
        trailingIcon = {
            // toggles between showing and hiding the confirmation password
            Box(
                Modifier
                    .clickable {
                        // A tap while the flag is false sets it to true, and a second tap returns
                        // it to false.
                        isConfirmVisible.value = !isConfirmVisible.value
                    }
                    .padding(8.dp),
                Alignment.TopStart
            ) {
                Icon(
                    painter = painterResource(
                        if (isConfirmVisible.value) R.drawable.ic_baseline_visibility_24
                        else R.drawable.ic_baseline_visibility_off_24
                    ),
                    contentDescription = if (isConfirmVisible.value) "Hide password"
                    else "Show password"
                )
            }
        },
        singleLine = true,
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = almostSleepBlack,
            textColor = Color.White,
            focusedIndicatorColor = Color.White,
            cursorColor = Color.White,
            focusedLabelColor = Color.White,
            unfocusedLabelColor = Color.White
        )
    )
}
