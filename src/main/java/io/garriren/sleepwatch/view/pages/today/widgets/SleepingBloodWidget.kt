/*
 * Renders a tappable card that shows a night's average sleeping blood oxygen as a whole-number
 * percentage under a tinted heart icon. Tapping the card hands the same SleepInfoDbEntry back to
 * the caller together with SleepWidgetType.SleepingBloodO2, so the caller decides which detail
 * sheet to open.
 */
package io.garriren.sleepwatch.view.pages.today.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.ui.theme.CoolBlue
import io.garriren.sleepwatch.ui.theme.SleepBlack
import io.garriren.sleepwatch.view.viewmodels.SleepWidgetType

/**
 * The caller's modifier is extended here, not replaced, so any size or weight it sets still
 * applies.
 */
@Composable
fun SleepingBloodWidget(modifier: Modifier, sleepInfo: SleepInfoDbEntry,onShowWidgetSheet:(SleepInfoDbEntry,SleepWidgetType)-> Unit) {
    // The dark background is set both on the modifier and in the button colors, and the border is
    // white at 40% alpha to make a faint outline.
    OutlinedButton(onClick = { onShowWidgetSheet(sleepInfo,SleepWidgetType.SleepingBloodO2) }, modifier = modifier.padding(top = 0.dp,bottom = 0.dp).background(
        SleepBlack), border = BorderStroke(
        ButtonDefaults.OutlinedBorderSize, Color.White.copy(alpha=0.4f)),colors=ButtonDefaults.buttonColors(backgroundColor = SleepBlack)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The heart vector is tinted CoolBlue, so the drawable's own color is ignored.
            Image(imageVector = ImageVector.vectorResource(R.drawable.baseline_favorite_24), contentDescription ="", modifier = Modifier
                .padding(top = 16.dp)
                .height(80.dp)
                .align(
                    Alignment.CenterHorizontally
                ), alignment = Alignment.Center, colorFilter = ColorFilter.tint(
                CoolBlue
            )
            )
            // The value is multiplied by 100 and truncated, so 0.956 becomes 95.6 and then "95%
            // Good". If bloodOxygenSleepInfo or its average is null, the safe-call chain yields
            // null and the template prints "null% Good".
            Text(text = "${sleepInfo.bloodOxygenSleepInfo?.avgSleepingBloodOx?.times(100)?.toInt()}% Good", modifier = Modifier
                .padding(end = 8.dp)
                .align(
                    Alignment.CenterHorizontally
                ), color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleLarge)
            // The explicit fontSize and fontWeight override the ones from the titleLarge style.
            Text(text = "Avg.Sleeping Blood O2", modifier = Modifier
                .align(
                    Alignment.CenterHorizontally
                )
                .padding(bottom = 16.dp), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Light, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleLarge)
        }
    }
}
