/*
 * Shows a pull-to-refresh banner that slides open vertically while the shared refreshing flag is
 * true and collapses when it becomes false. The caller owns both inputs: it flips refreshing and
 * advances ellipsis. On each recomposition, ellipsis 1, 2 or 3 is mapped onto a remembered label,
 * so the dots appear to cycle.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun PullToRefreshAnimatedVisibility(refreshing: MutableState<Boolean>, ellipsis : Int) {
    AnimatedVisibility(
        visible = refreshing.value,
        enter = expandVertically(),
        exit = shrinkVertically()
    ) {

        Box(
            modifier = Modifier.fillMaxWidth()
        ) {

            // The label is remembered inside the animated content, so it goes back to the dotless
            // text once the banner leaves composition and later re-enters.
            val pullToRefreshTextState = remember{ mutableStateOf("Pull to Refresh")}

            // Step of the animated ellipsis; other values keep the current text
            when(ellipsis) {
                1 -> pullToRefreshTextState.value = "Pull to Refresh..."
                // Trailing spaces pad each step to the same length, so the centred text does not
                // shift as the dots drop.
                2 -> pullToRefreshTextState.value = "Pull to Refresh.. "
                3 -> pullToRefreshTextState.value = "Pull to Refresh.  "
            }

            // The Box takes its 85 dp height from this spacer, and the Text is aligned to the
            // Box's bottom edge.
            Spacer(modifier = Modifier.height(85.dp))

            Text(
                modifier = Modifier.align(Alignment.BottomCenter),
                text = pullToRefreshTextState.value,
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
        }

    }
}
