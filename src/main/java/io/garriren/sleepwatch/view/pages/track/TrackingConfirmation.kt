/*
 * Shows a full-screen dark panel telling the user where to place the phone, with a close label at
 * the top right and a confirmation button below the instructions. The caller supplies both
 * callbacks. Tapping the close label calls only onHideSheet, while the confirmation button calls
 * onHideSheet and then onClickGotIt. The children stack top to bottom in one Column, and each
 * child sets its own horizontal position with an align modifier.
 */
package io.garriren.sleepwatch.view.pages.track

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.midnightBlue
import io.garriren.sleepwatch.ui.theme.sleepBlack

@Composable
fun TrackingConfirmation(onHideSheet: () -> Unit, onClickGotIt: () -> Unit) {
    // Alignment.Start is only the default, since every child below overrides it with its own
    // align.
    Column(
        modifier = Modifier
            .background(sleepBlack)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        // Because clickable comes after padding in the chain, the touch area is the text itself
        // and excludes the 16dp and 32dp insets around it.
        Text(
            modifier = Modifier
                .padding(start = 16.dp, end = 32.dp)
                .align(Alignment.End)
                .clickable{
                    onHideSheet()
                },
            text = stringResource(R.string.close),
            color = Color.White,
            style = MaterialTheme.typography.titleLarge
        )

        // scale enlarges only the drawing, by 20% around its center, and the layout size still
        // comes from the full-width measure, so the picture can draw past the screen edges.
        Image(
            modifier = Modifier
                .padding(top = 16.dp)
                .scale(1.2f)
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth(),
            imageVector = ImageVector.vectorResource(id = R.drawable.imgphoneplacementinstructions2),
            contentDescription = "",
            alignment = Alignment.Center,

        )
        // Padding comes after fillMaxWidth, so it eats into the full width. On a 360dp screen the
        // heading wraps within 296dp.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .padding(start = 32.dp, end = 32.dp, top = 32.dp),
            text = stringResource(R.string.place_your_phone),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium
        )
        // The 56dp side insets leave 248dp for this body text on a 360dp screen, and
        // FontWeight.Normal overrides the weight that titleMedium sets.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .padding(start = 56.dp, end = 56.dp, top = 16.dp, bottom = 16.dp),
            text = stringResource(R.string.make_sure_your_phone),
            color = Color.White,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
        // The sheet is hidden before onClickGotIt runs, so that callback starts with the sheet
        // already dismissed.
        Button(
            onClick = {
                onHideSheet()
                onClickGotIt()
            },
            modifier = Modifier
        .padding(top = 16.dp)
                .align(Alignment.CenterHorizontally),
            colors = ButtonDefaults.buttonColors(
                containerColor = midnightBlue,
                contentColor = Color.White
            ),
            shape = MaterialTheme.shapes.extraLarge
        ) {
            Text(
                text = stringResource(R.string.got_it),
                style = MaterialTheme.typography.titleMedium
            )
        }
        // The 88dp top gap is measured from the button above, so this button's position depends on
        // the heights of everything stacked before it.
        Button(
            onClick = {},
            modifier = Modifier
                .padding(top = 88.dp)
                .align(Alignment.CenterHorizontally),
            colors = ButtonDefaults.buttonColors(
                containerColor = midnightBlue,
                contentColor = midnightBlue
            ),
            shape = MaterialTheme.shapes.extraLarge
        ) {
            Text(
                text = "Start",
                style = MaterialTheme.typography.titleMedium
            )
        }
    }

}
