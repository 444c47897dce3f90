/*
 * Draws a stateless pill-shaped label whose circle icon and text switch between collected and
 * not-collected resources according to the collected flag. It keeps no state and handles no clicks
 * itself, so the caller must pass the current collected value and any click or sizing behaviour
 * through modifier.
 */
package io.garriren.sleepwatch.view.pages.update

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.lightMustard

@Composable
fun UpdatesCollectButton(modifier: Modifier, collected: Boolean) {
    // The caller's modifier is applied first, so its size or click area sits outside the drawn
    // shape; padding comes after the border, so it insets the icon and text inside the 1dp
    // outline.
    Row (
        modifier = modifier
        .background(lightMustard.copy(alpha = 0.15f), shape = RoundedCornerShape(14.dp))
        .border(1.dp, color = lightMustard, shape = RoundedCornerShape(14.dp))
        .padding(start = 12.dp, end = 12.dp, top = 6.dp, bottom = 6.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Image draws the drawable in its own colours: collected = true picks the checked circle,
        // false the unchecked one.
        Image(
            painter = painterResource(id = if (collected) R.drawable.icon_updates_collect_circle_checked else
                R.drawable.icon_updates_collect_circle_unchecked),
            contentDescription = "Collect Button Icon",
            modifier = Modifier.size(16.dp).align(Alignment.CenterVertically))
        // The label follows the same flag as the icon, and its 2dp start padding is the only gap
        // between icon and text.
        Text(
            text = stringResource(id =  if (collected) R.string.collected else R.string.collect),
            color = lightMustard,
            modifier = Modifier
                .padding(start = 2.dp)
                .align(Alignment.CenterVertically),
            fontSize = 14.sp
        )
    }
}

@Composable
@Preview
fun UpdatesCollectButtonPreview() {
    // Only the collected = true state is previewed.
    UpdatesCollectButton(modifier = Modifier, collected = true)
}
