/*
 * Shows a full-screen black onboarding upsell that swaps between the paged premium offer and an
 * in-app web view of the terms of service or privacy policy. Two remembered flags choose which web
 * view replaces the pages. The page index is remembered outside the branches, so opening and
 * closing a document returns to the same page.
 */
package io.garriren.sleepwatch.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.view.components.webView.SleepWatchWebView
import io.garriren.sleepwatch.view.pages.upsell.PremiumUpsellPages

@Composable
fun OnboardingPremiumUpsell(onSkip: () -> Unit, onPurchase: () -> Unit) {
  val showTOS = remember { mutableStateOf(false) }
  val showPrivacyPolicy = remember { mutableStateOf(false) }
  val currentPage = remember { mutableIntStateOf(0) }

  Surface(
    modifier =
      Modifier.background(color = Color.Black)
        .fillMaxSize()
  ) {

    Column(
      modifier =
        Modifier
          .fillMaxSize()
          .background(color = Color.Black)
    ) {
      // If both flags are true, the terms view wins. Each onClose clears only its own flag.
      if (showTOS.value) {
        SleepWatchWebView(
          url = stringResource(R.string.terms_of_service_url),
          onClose = remember(showTOS) { { showTOS.value = false } }
        )
      } else if (showPrivacyPolicy.value) {
        SleepWatchWebView(
          url = stringResource(R.string.privacy_policy_url),
          onClose = remember(showPrivacyPolicy) { { showPrivacyPolicy.value = false } }
        )
      } else {
        // The current page is held here and written back through onChangePage. The remembered
        // lambdas stay the same objects across recompositions until their keys change.
        PremiumUpsellPages(
          currentPage.intValue,
          onPurchase,
          remember(showTOS) { { showTOS.value = true } },
          remember(showPrivacyPolicy) { { showPrivacyPolicy.value = true } },
          remember(onSkip) { { onSkip() } },
          true,
          onChangePage = remember(currentPage) { { page -> currentPage.intValue = page } }
        )
      }
    }
  }
}
