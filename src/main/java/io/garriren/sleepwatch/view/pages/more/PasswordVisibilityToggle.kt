/*
 * Draws a tappable eye icon bound to the shared password-visibility flag, which both the icon and
 * its description read.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R

/**
 * clickable comes before padding, so the 8 dp margin around the icon also counts as tap area.
 */
@Composable
internal fun PasswordVisibilityToggle(ispwVisible: MutableState<Boolean>) {
    // Toggle visibility of password when the eye is tapped
    Box(
        modifier = Modifier
            .clickable { ispwVisible.value = !ispwVisible.value }
            .padding(8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // While the password is visible, the open eye is drawn; while hidden, the crossed-out eye.
        val painter = if (ispwVisible.value) {
            painterResource(id = R.drawable.ic_baseline_visibility_24)
        } else {
            painterResource(id = R.drawable.ic_baseline_visibility_off_24)
        }
        // Unlike the icon, the description names what a tap will do, e.g. Hide password while
        // visible.
        Icon(painter = painter,
            contentDescription = if (ispwVisible.value) "Hide password" else "Show password")
    }
}
