/*
 * Provides two sleep-themed buttons that add bounceClick to the caller's modifier and run the
 * given callback on click. CarrotSleepButton is a Material 3 Button showing white text and a right
 * arrow. GradientSleepButton is a plain clickable Box with a rounded gradient fill and centred
 * black text.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.ui.theme.Aqua
import io.garriren.sleepwatch.ui.theme.MintCyan
import io.garriren.sleepwatch.ui.theme.SleepLavender

@Composable
fun CarrotSleepButton(title: String, modifier: Modifier, onClick: () -> Unit){
    // Container and content colours are both lavender, so the title and icon stay readable only
    // because each sets white itself.
    Button(
        onClick = onClick,
        modifier = modifier.bounceClick(),
        shape = MaterialTheme.shapes.extraLarge,
        colors = ButtonDefaults.buttonColors(
            containerColor = SleepLavender,
            contentColor = SleepLavender
        )
    ) {
        Text(
            text = title,
            color = Color.White,
            style = MaterialTheme.typography.titleLarge

        )
        // Inside the Button's row, the arrow is enlarged 1.3 times and centred vertically beside
        // the text.
        Icon(
            imageVector = Icons.Filled.KeyboardArrowRight,
            contentDescription = "Button",
            modifier = Modifier.scale(1.3f)
                .align(Alignment.CenterVertically),
            tint = Color.White
        )
    }
}

@Composable
fun GradientSleepButton(title: String, modifier: Modifier, onClick: () -> Unit){
    Box(
        modifier = modifier
        .padding(0.dp)
        .clip(RoundedCornerShape(8.dp))
        .background(
            Brush.verticalGradient(
                colors = listOf(
                    MintCyan,
                    Aqua
                ),
                startY = -10f,
                endY = 95f
            )
        )
        .bounceClick()
        .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart) {

        // The title's own Center alignment overrides the Box's TopStart.
        Text(
            text = title,
            modifier = Modifier
                .padding(4.dp)
                .align(Alignment.Center),
            color = Color.Black,
            style = MaterialTheme.typography.titleSmall
        )
    }
}
