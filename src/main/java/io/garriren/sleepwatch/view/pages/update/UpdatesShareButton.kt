/*
 * Draws a stateless share pill with the same mustard fill, border, shape and padding as the
 * collect button, but with a fixed icon and label. Any click handling has to come from the caller
 * through modifier, because nothing here reacts to input.
 */
package io.garriren.sleepwatch.view.pages.update

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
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
fun UpdatesShareButton(modifier: Modifier) {
    // The caller's modifier comes before the 15% alpha fill, the border and the padding, so
    // external sizing or clicks wrap the whole pill.
    Row (
        modifier = modifier
            .background(lightMustard.copy(alpha = 0.15f), shape = RoundedCornerShape(14.dp))
            .border(1.dp, color = lightMustard, shape = RoundedCornerShape(14.dp))
            .padding(start = 12.dp, end = 12.dp, top = 6.dp, bottom = 6.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon, unlike Image, applies tint, which recolours the share drawable to lightMustard to
        // match the text and border.
        Icon(
            painter = painterResource(id = R.drawable.icon_share),
            contentDescription = "Share Button Icon",
            modifier = Modifier.size(16.dp).align(Alignment.CenterVertically),
            tint = lightMustard
        )
        // The 2dp start padding is the only spacing between the icon and the share label.
        Text(
            text = stringResource(id = R.string.share),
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
fun UpdatesShareButtonPreview() {
    // A bare Modifier previews the button at its content size.
    UpdatesShareButton(modifier = Modifier)
}
