/*
 * Draws a tappable card with an icon and a title. The isSelected flag switches the card's
 * background color and the icon's tint, and each tap is passed to the caller's onClick. The
 * preview shows one unselected card with a placeholder icon and an empty click handler.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R

/**
 * The card holds no selection state of its own, so the caller must change isSelected from onClick
 * for the colors to update.
 */
@Composable
fun OptionCard(
    title: String,
    icon: Painter,
    desc: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    Card(
        shape = MaterialTheme.shapes.extraLarge,
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) {
                MaterialTheme.colorScheme.primaryContainer
            } else {
                MaterialTheme.colorScheme.surfaceVariant
            }
        ),
        modifier = Modifier.padding(12.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
    ) {
        // The clickable Box is inside the Card, so the 12dp padding set on the Card is outside the
        // tap area.
        Box(
            modifier = Modifier.clickable { onClick() },
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    painter = icon,
                    contentDescription = desc,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 24.dp),
                    tint = if (isSelected) {
                        Color.White
                    } else {
                        // An unselected icon is tinted with primaryContainer, the same color a
                        // selected card uses for its background.
                        MaterialTheme.colorScheme.primaryContainer
                    }

                )
                Text(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterVertically)
                        .padding(start = 16.dp, top = 16.dp, bottom = 18.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}

@Composable
@Preview
fun OptionCardPreview() {
    // The trailing lambda is the onClick argument, and it does nothing here.
    OptionCard(
        title = "Listen to my sleep sounds",
        icon = painterResource(id = R.drawable.ic_android_placeholder_24dp),
        isSelected = false,
        desc = "placeholder",
    ) { }
}
