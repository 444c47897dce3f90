/*
 * Draws a Compose dialog that asks the user to confirm sending a technical support log. It shows a
 * title, a disclosure paragraph, and Cancel and Send buttons. Each button only calls the callback
 * the caller passed in. The dialog keeps no state of its own, so the caller decides whether it is
 * shown. To close it, the caller must stop composing it from inside one of those callbacks. A
 * preview composable draws it with empty callbacks for the design tools.
 */
package io.garriren.sleepwatch.view.components.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

@Composable
fun TechnicalSupportDialog(onClickCancel : () -> Unit,
                           onClickProceed: () -> Unit){
    // The dismiss request is an empty lambda, so pressing Back or tapping outside the dialog does
    // nothing. The dialog stays open until the caller removes it after a button press.
    Dialog(onDismissRequest = { }) {
            // The column fills the dialog's width and has a dark gray background, which keeps the
            // white text readable. Its children are centered horizontally.
            Column (modifier = Modifier
                .fillMaxWidth()
                .background(Color.DarkGray),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = "Send Technical Support Log?",
                    modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 4.dp),
                    color = Color.White,
                    fontSize = 22.sp,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(5.dp))
                // This paragraph tells the user what the log contains before they agree to send
                // it. Its 8dp bottom padding and the 5dp spacer below it separate it from the
                // buttons.
                Text(
                    text = "You are about to send a detailed technical log to members of the SleepWatch team for their review to assist you with the SleepWatch Services. These logs may contain sensitive personal information such as your heart rate results and usages patters. This log will not be used for any purpose other than to better assist you in using the SleepWatch Service. By choosing to proceed, you agree to disclose this information to the SleepWatch team for these purposes.",
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
                    color = Color.White,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(5.dp))
                    // SpaceAround gives each button the same amount of free space on both sides,
                    // so the two buttons sit evenly across the full width.
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Cancel only passes the click on to onClickCancel. Closing the dialog is
                        // up to the caller.
                        TextButton(
                            onClick = onClickCancel
                        ) {
                            Text(
                                text = "Cancel",
                                color = Color(0xFF0A3FC8),
                                style = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.W400)
                            )
                        }
                        // Send only calls onClickProceed. Sending the log and closing the dialog
                        // both happen in the caller's code.
                        TextButton(
                            onClick = onClickProceed
                        ) {
                            Text(
                                text = "Send",
                                color = Color(0xFF0A3FC8),
                                style = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.W400)
                            )
                        }
                    }
            }
    }
}

@Preview
@Composable
private fun TechnicalSupportDialogPreview(){
    // The empty lambdas mean the buttons do nothing in the preview.
    TechnicalSupportDialog(onClickCancel = { }, onClickProceed = {})
}
