/*
 * Draws one answer option of a multi-answer survey as a row with a circular checkbox and the
 * option's text, white on the parent's background. The checkbox mirrors whether the option is in
 * selectedItems, and nothing here changes that list, so the checkmark only updates when a new
 * selection is passed in and the row recomposes.
 */
package io.garriren.sleepwatch.view.pages.update

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoMultiAnswerResponseItem
import io.garriren.sleepwatch.view.components.CircularCheckbox

/**
 * The caller's modifier goes on the outer Row only; the checkbox and text columns build their own
 * fresh modifiers.
 */
@Composable
fun UpdatesSurveyResponseItem(
    modifier: Modifier,
    responseItem: FeedInfoMultiAnswerResponseItem,
    selectedItems: List<FeedInfoMultiAnswerResponseItem>
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // List.contains compares with the item's equals, so a selected entry counts only if it is
        // equal to responseItem. With onCheckedChange set to null, the checkbox reports no taps.
        CircularCheckbox(
            modifier = Modifier
                .align(Alignment.Top)
                .padding(start = 24.dp)
                .size(32.dp),
            checked = selectedItems.contains(responseItem),
            onCheckedChange = null
        )
        // With details the title and details stack top-aligned; without them the title is centred vertically.
        responseItem.details?.let { details ->
            Column(
                modifier = Modifier
                    .align(Alignment.Top)
                    .padding(start = 16.dp, end = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is 17sp above 15sp details, so the title stays the more prominent
                // line.
                Text(
                    text = responseItem.title,
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Normal
                )
                Text(
                    text = details,
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        } ?: run {
            // This branch runs only when details is null.
            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 16.dp, end = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = responseItem.title,
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }
    }
}
