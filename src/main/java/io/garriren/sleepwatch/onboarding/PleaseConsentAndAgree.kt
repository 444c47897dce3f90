/*
 * Shows the onboarding consent screen as a full-size, vertically scrolling column: a centered
 * headline, two consent paragraphs separated by a divider line, then a button. Every visible
 * string and both link URLs come from string resources, so wording changes belong there rather
 * than here. The screen keeps no state of its own beyond the scroll position, and its only way
 * forward is the button, which calls the caller's onClickContinue.
 */
package io.garriren.sleepwatch.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.MintCyan
import io.garriren.sleepwatch.ui.theme.SleepWatchTheme
import io.garriren.sleepwatch.view.components.ClickableLinkText
import io.garriren.sleepwatch.view.components.LinkReplacement
import io.garriren.sleepwatch.view.components.OutlinedSleepButton

/**
 * onClickContinue is invoked from the button's onClick; what happens after consent, such as
 * navigation or saving, is left entirely to the caller.
 */
@Composable
fun PleaseConsentAndAgree(onClickContinue: () -> Unit) {
  Surface(
      modifier =
          Modifier.background(color = MaterialTheme.colorScheme.background).fillMaxSize()) {

    // rememberScrollState keeps the scroll offset across recompositions, so long or translated
    // consent text stays reachable on short screens.
    Column(
        modifier =
            Modifier.verticalScroll(state = rememberScrollState())
                .fillMaxSize()
                .background(color = MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

      Text(
          text = stringResource(R.string.please_consent_and_agree),
          modifier =
              Modifier.fillMaxWidth()
                  .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 30.dp),
          color = Color.White,
          textAlign = TextAlign.Center,
          style = MaterialTheme.typography.headlineMedium)

      // Unlike the second paragraph below, this one passes no hyperlinks list, so only its
      // highlight and default text colors are set.
      ClickableLinkText(
          text = stringResource(R.string.consent_statement),
          modifier =
              Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 16.dp),
          highlightColor = MintCyan,
          defaultTextColor = Color.LightGray,
          textAlign = TextAlign.Start,
          textStyle = MaterialTheme.typography.bodySmall)

      Text(
          text = stringResource(R.string.consent_divider),
          modifier =
              Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 16.dp),
          color = Color.LightGray,
          textAlign = TextAlign.Center,
          style = MaterialTheme.typography.bodySmall)

      // Each LinkReplacement pairs a literal phrase with a URL string resource; the phrases are
      // fixed English text, while the paragraph itself comes from consent_statement_2.
      ClickableLinkText(
          text = stringResource(R.string.consent_statement_2),
          modifier =
              Modifier.fillMaxWidth()
                  .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 20.dp),
          highlightColor = MintCyan,
          defaultTextColor = Color.LightGray,
          textAlign = TextAlign.Start,
          textStyle = MaterialTheme.typography.bodySmall,
          hyperlinks =
              listOf(
                  LinkReplacement(
                      "Privacy Policy", url = stringResource(R.string.privacy_policy_url)),
                  LinkReplacement(
                      "Terms Of Service", url = stringResource(R.string.terms_of_service_url))))

      Spacer(modifier = Modifier.weight(1f))

      // Width is 70% of the column and the padding is applied inside that width: on a 400dp column
      // the button box is 280dp and its content 248dp wide, with 24dp above and 46dp below.
      OutlinedSleepButton(
          text = stringResource(R.string.i_consent_and_agree),
          modifier =
              Modifier.align(Alignment.CenterHorizontally)
                  .fillMaxWidth(0.70f)
                  .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 46.dp),
          onClick = { onClickContinue() })
    }
  }
}

/**
 * Renders the screen inside SleepWatchTheme with a no-op callback, so tapping the button in the
 * preview does nothing.
 */
@AppPreviewDarkMode
@Composable
fun PleaseConsentAndAgreePreview() {
  SleepWatchTheme { PleaseConsentAndAgree(onClickContinue = {}) }
}
