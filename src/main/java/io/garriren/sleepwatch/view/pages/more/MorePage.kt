/*
 * Renders the More tab: a header whose animation and caption depend on whether the shared
 * MoreRootUiState reports premium, an upsell block for free accounts, and a scrolling list of
 * option rows built from getMoreOptions. Tapping a row either opens a web page in an external app
 * (the home sleep apnea entry) or hands the row's MoreOptionCode to the caller through
 * onClickItem. A null UI state is treated as a free account in every check, because each one
 * compares premium to true. The private helpers send CSV text to other apps through the system
 * share sheet, either inline as plain text or as a file exposed through a FileProvider content
 * URI.
 */
package io.garriren.sleepwatch.view.pages.more

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.SleepBlack
import io.garriren.sleepwatch.view.components.GradientSleepButton
import io.garriren.sleepwatch.view.pages.more.MoreOptionCode.ABOUT
import io.garriren.sleepwatch.view.pages.more.MoreOptionCode.ACCOUNT
import io.garriren.sleepwatch.view.pages.more.MoreOptionCode.HELP
import io.garriren.sleepwatch.view.pages.more.MoreOptionCode.HOME_SLEEP_APNEA_ASSESSMENT
import io.garriren.sleepwatch.view.pages.more.MoreOptionCode.NOTIFICATIONS
import io.garriren.sleepwatch.view.pages.more.MoreOptionCode.SETTINGS
import io.garriren.sleepwatch.view.pages.more.MoreOptionCode.WHITE_NOISE
import io.garriren.sleepwatch.view.viewmodels.MoreRootUiState
import java.io.File
import kotlinx.coroutines.launch

/**
 * Puts the whole CSV into EXTRA_TEXT, so the receiving app gets a string rather than an
 * attachment. This suits small content, since large intent extras can exceed the binder
 * transaction limit.
 */
private fun shareCsvAsPlainText(context: Context, csvContent: String) {
  val shareIntent =
    Intent().apply {
      action = Intent.ACTION_SEND
      type = "text/plain"
      putExtra(Intent.EXTRA_TEXT, csvContent)
    }
  // The chooser has a null title, so the system shows its default heading.
  context.startActivity(Intent.createChooser(shareIntent, null))
}

/**
 * Uses one fixed file name in internal storage, so each call overwrites the previous export rather
 * than adding a new file.
 */
private fun saveCsvToFile(context: Context, csvContent: String): File {
  val file = File(context.filesDir, "raw_upload.csv")
  // writeText replaces any existing content and uses UTF-8 by default.
  file.writeText(csvContent)
  return file
}

private fun getFileUri(context: Context, file: File): Uri {
  // The authority must match a FileProvider declared in the manifest, and its path configuration
  // must cover filesDir. Otherwise getUriForFile throws IllegalArgumentException.
  return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
}

/**
 * Writes the CSV to disk first and then shares a content URI to it. The receiving app never gets
 * direct file access, only the read grant added below.
 */
private fun shareCsvFile(context: Context, csvContent: String) {
  val file = saveCsvToFile(context, csvContent)
  val fileUri = getFileUri(context, file)

  val shareIntent =
    Intent(Intent.ACTION_SEND).apply {
      type = "text/csv"
      putExtra(Intent.EXTRA_STREAM, fileUri)
      // Without this flag, the chosen app could not open the content URI, because files in
      // filesDir are private to this app.
      addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
  context.startActivity(Intent.createChooser(shareIntent, "Share CSV File"))
}

@Composable
fun MorePage(
  debugNavigateTo: (String) -> Unit,
  moreRootUiState: MutableState<MoreRootUiState?>,
  onClickItem: (MoreOptionCode) -> Unit,
  checkPermissionsGranted: (Context, (Boolean) -> Unit) -> Unit,
  startInAppPurchase: (Context, String) -> Unit,
  onUpsell: () -> Unit,
) {
  Surface(modifier = Modifier.fillMaxSize()) {
    // remember keeps the first MutableState instance passed in. Reads of its value inside this
    // scope still track changes, so the header and upsell block recompose when premium changes.
    val moreRootStateRemember = remember { moreRootUiState }
    val context = LocalContext.current
    // Both compositions are loaded up front, even though only one is shown at a time. This lets a
    // change in premium switch animations without starting a new load.
    val freeDayComposition by
      rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.free_day_anim))

    val premiumNightComposition by
      rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.premium_night_anim))

    val scrollState = rememberScrollState()

    val coroutineScope = rememberCoroutineScope()

    Column(Modifier.background(color = SleepBlack).verticalScroll(scrollState)) {

      Box(modifier = Modifier.fillMaxWidth().height(150.dp)) {
        // Premium users get the night animation at normal speed. Everyone else, including a null
        // state, gets the day animation.
        if (moreRootStateRemember.value?.premium == true) {
          LottieAnimation(
            composition = premiumNightComposition,
            iterations = LottieConstants.IterateForever,
            alignment = Alignment.TopCenter,
            contentScale = ContentScale.Fit,
          )
        } else {
          LottieAnimation(
            composition = freeDayComposition,
            speed = 0.1f,
            iterations = LottieConstants.IterateForever,
            alignment = Alignment.TopCenter,
            contentScale = ContentScale.Fit,
          )
        }

        // The caption sits at the bottom of the 150dp header box. Free accounts get 16dp of bottom
        // padding here, and premium accounts get 0dp because a 32dp spacer follows instead.
        Text(
          text =
            if (moreRootStateRemember.value?.premium == true) stringResource(R.string.youre_a_premium)
            else "Your account is Free",
          modifier =
            Modifier.fillMaxWidth()
              .align(Alignment.BottomCenter)
              .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = if (moreRootStateRemember.value?.premium == true) 0.dp else 16.dp,
              ),
          color = Color.White,
          fontSize = 18.sp,
          fontWeight = FontWeight.Bold,
          textAlign = TextAlign.Center,
          style = MaterialTheme.typography.titleLarge,
        )
      }
      // The upsell texts and button appear only when premium is not true. For premium users, the
      // spacer keeps the gap before the divider.
      if (moreRootStateRemember.value?.premium == true) {
        Spacer(Modifier.height(32.dp))
      } else {
        Text(
          text = stringResource(R.string.become_premium),
          modifier =
            Modifier.fillMaxWidth().align(Alignment.CenterHorizontally).padding(4.dp),
          color = Color.White,
          fontSize = 18.sp,
          fontWeight = FontWeight.Bold,
          textAlign = TextAlign.Center,
          style = MaterialTheme.typography.titleLarge,
        )
        Text(
          text = stringResource(R.string.try_it_free),
          modifier =
            Modifier.fillMaxWidth()
              .align(Alignment.CenterHorizontally)
              .padding(4.dp),
          color = Color.White.copy(alpha = 0.75f),
          fontSize = 16.sp,
          fontWeight = FontWeight.Bold,
          textAlign = TextAlign.Center,
          style = MaterialTheme.typography.titleLarge,
        )
        // The button takes a quarter of the column width, centred. Its bottom padding separates it
        // from the divider.
        GradientSleepButton(
          "Learn More",
          modifier =
            Modifier.fillMaxWidth(0.25f)
              .align(Alignment.CenterHorizontally)
              .padding(top = 16.dp, bottom = 32.dp),
          onClick = { onUpsell() },
        )
      }
      HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
        thickness = Dp.Hairline,
        color = Color.DarkGray,
      )

      // A fresh list is built on each recomposition. Its order is the display order, and its size
      // decides which divider runs full width.
      val moreOptions = getMoreOptions()
      moreOptions.forEachIndexed { index, option ->
        Box(
          modifier =
            Modifier.clickable {
              // This code is handled here and never reaches onClickItem. ACTION_VIEW with a web
              // URI opens a browser or another app outside this one.
              if (option.code == HOME_SLEEP_APNEA_ASSESSMENT) {
                // Goto HSA portal
                val intent =
                  Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.vendor.example/home-sleep-apnea-test/in-app/"),
                  )
                context.startActivity(intent)
              } else {
                // The launch is tied to this composition's scope, so it is cancelled if the page
                // leaves composition before the coroutine runs.
                coroutineScope.launch { onClickItem(option.code) }
              }
            }
        ) {
          Row(Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)) {
            // The title string doubles as the icon's content description for accessibility.
            Icon(
              painter = painterResource(option.iconId),
              contentDescription = stringResource(option.titleId),
              modifier = Modifier.scale(1.3f).padding(end = 16.dp),
              tint = Color.White,
            )

            Text(
              text = stringResource(option.titleId),
              color = Color.White,
              fontWeight = FontWeight.Light,
              style = MaterialTheme.typography.titleMedium,
            )
            // The weighted spacer takes all free width, which pushes the arrow to the row's end
            // edge.
            Spacer(Modifier.weight(1f))
            Icon(
              imageVector = Icons.Filled.KeyboardArrowRight,
              contentDescription = "Arrow",
              modifier =
                Modifier.scale(1.3f).align(Alignment.CenterVertically),
              tint = Color.Gray,
            )
          }
        }
        // Row dividers are inset 16dp to line up with the row padding. The last one runs full
        // width to close the list; with seven options, only index 6 gets a 0dp inset.
        HorizontalDivider(
          modifier =
            Modifier.fillMaxWidth()
              .padding(
                start = if (index == moreOptions.size - 1) 0.dp
                          else 16.dp
              ),
          thickness = Dp.Hairline,
          color = Color.DarkGray,
          )
      }

      Spacer(Modifier.height(80.dp))
    }
  }
}

/**
 * Draws a text row in the same style as the option rows in MorePage, but without an icon. Its
 * divider is always inset 16dp, even when it is the last row in a list.
 */
@Composable
fun TextCarrotRow(text: String, onClick: () -> Unit) {
  Box(modifier = Modifier.clickable { onClick() }) {
    Row(Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)) {

      Text(
        text = text,
        color = Color.White,
        fontWeight = FontWeight.Light,
        style = MaterialTheme.typography.titleMedium,
      )
      Spacer(Modifier.weight(1f))
      Icon(
        imageVector = Icons.Filled.KeyboardArrowRight,
        contentDescription = "Arrow",
        modifier =
          Modifier.scale(1.3f).align(Alignment.CenterVertically),
        tint = Color.Gray,
      )
    }
  }
  HorizontalDivider(
    modifier = Modifier.fillMaxWidth().padding(start = 16.dp),
    thickness = Dp.Hairline,
    color = Color.DarkGray,
  )
}

/**
 * Returns seven options in a fixed order, with the home sleep apnea entry second. Adding or
 * reordering entries changes which row gets the full-width closing divider in MorePage.
 */
fun getMoreOptions(): List<MoreOption> {
  val options: MutableList<MoreOption> = mutableListOf()
  options.add(
    MoreOption(
      titleId = R.string.white_noise,
      iconId = R.drawable.iconwhitenoise,
      code = WHITE_NOISE
    )
  )
  options.add(
      MoreOption(
      titleId = R.string.home_sleep_apnea_assessment,
      iconId = R.drawable.iconapnea,
      code = HOME_SLEEP_APNEA_ASSESSMENT,
    )
  )
  options.add(
    MoreOption(
      titleId = R.string.settings,
      iconId = R.drawable.iconsettings,
      code = SETTINGS
    )
  )
  options.add(
    MoreOption(
      titleId = R.string.notifications,
      iconId = R.drawable.iconnotifications,
      code = NOTIFICATIONS
    )
  )
  options.add(
    MoreOption(
      titleId = R.string.help,
      iconId = R.drawable.iconhelp,
      code = HELP
    )
  )
  options.add(
    MoreOption(
      titleId = R.string.account,
      iconId = R.drawable.iconaccountcircle,
      code = ACCOUNT
    )
  )
  options.add(
    MoreOption(
      titleId = R.string.about,
      iconId = R.drawable.iconabout,
      code = ABOUT
    )
  )

  return options
}
