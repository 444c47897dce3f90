/*
 * Wraps Material's OutlinedButton in two app button styles, each passing the caller's modifier
 * through bounceClick and taking its corner shape from the Material 3 theme. OutlinedSleepButton
 * shows only text, while IconOutlinedSleepButton lays out two icons around a label and lets the
 * caller change its colors and border.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.almostSleepBlack
import io.garriren.sleepwatch.ui.theme.cherryRed
import io.garriren.sleepwatch.ui.theme.mintCyan

/**
 * The modifier has no default, so callers must pass one; the border is always white at the default
 * outline width, over an almostSleepBlack background.
 */
@Composable
fun OutlinedSleepButton(
    text: String,
    modifier: Modifier,
    onClick: () -> Unit
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.bounceClick(),
        shape = MaterialTheme.shapes.extraLarge,
        border = BorderStroke(width = ButtonDefaults.OutlinedBorderSize, color = Color.White),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = almostSleepBlack
        )
    ) {
        // Turning off font padding keeps the label's height to its glyphs, without the extra space
        // above and below them.
        val textStyle = TextStyle(
            platformStyle = PlatformTextStyle(
                includeFontPadding = false
            )
        )
        Text(
            text = text,
            color = mintCyan,
            fontSize = 20.sp,
            textAlign = TextAlign.Center,
            style = textStyle
        )
    }
}

/**
 * Passing null for stroke draws no border; colors defaults to the same dark background as
 * OutlinedSleepButton.
 */
@Composable
fun IconOutlinedSleepButton(
    text: String,
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = almostSleepBlack
    ),
    stroke: BorderStroke? = BorderStroke(1.dp, mintCyan.copy(alpha = 0.5f)),
    onClick: () -> Unit
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.bounceClick(),
        shape = MaterialTheme.shapes.extraLarge,
        border = stroke,
        colors = colors,
    ) {
        // Button content is a row, so these two equal-weight spacers split the leftover width and
        // center the circle icon and label in the space before the add icon.
        Spacer(modifier = Modifier.weight(1f))

        Icon(
            modifier = Modifier,
            painter = painterResource(id = R.drawable.ic_baseline_circle_24),
            contentDescription = "Add",
            tint = cherryRed
        )

        Text(
            text = text,
            modifier = Modifier.padding(start = 8.dp),
            color = Color.White,
            fontWeight = FontWeight.Normal,
            style = MaterialTheme.typography.titleMedium
        )

        Spacer(modifier = Modifier.weight(1f))

        // This icon has no weight, so it keeps its natural size at the end of the row.
        Icon(
            modifier = Modifier,
            painter = painterResource(id = R.drawable.ic_baseline_add_24),
            contentDescription = "Add"
        )
    }
}
