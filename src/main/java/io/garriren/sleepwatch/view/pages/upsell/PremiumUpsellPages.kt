/*
 * Shows a full-screen black premium upsell screen built around a three-page horizontal pager, with
 * a close control, a header image, dot indicators, trial and price text, a purchase button and
 * links to terms and privacy. The caller owns every action: all buttons only call back through the
 * lambdas passed in, and this code keeps no state of its own except the pager's. Page changes,
 * whether from swiping or from the starting page, are sent out through onChangePage. Three
 * previews render the screen starting on each page.
 */
package io.garriren.sleepwatch.view.pages.upsell

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.BattleshipGray
import io.garriren.sleepwatch.ui.theme.MintCyan
import io.garriren.sleepwatch.view.components.bounceClick

/**
 * Lays out the screen top to bottom: close control, header image, pager, indicator dots, then the
 * offer block with purchase and legal links. initialPage is only the starting page, and
 * replaceXCloseWithSkip switches the close control between an X icon and a Skip text button that
 * call the same onClose.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PremiumUpsellPages(
    initialPage:Int,
    onPurchase:() -> Unit,
    onTerms:() -> Unit,
    onPrivacyPolicy:() -> Unit,
    onClose:() -> Unit,
    replaceXCloseWithSkip:Boolean = false,
    onChangePage: (Int) -> Unit = {},
){
    // The pager state is remembered, so initialPage is read only on first composition; later calls
    // with a different initialPage do not move the pager. The page count is fixed at 3, valid
    // indices 0 to 2.
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = {3}
    )
    // Reading currentPage here makes this composable recompose when the settled page changes,
    // which restarts the keyed effect below.
    val currentPage = pagerState.currentPage
    // Keyed on the page, so the effect runs once on first composition and again on each change:
    // starting at initialPage 2 reports 2 at once, and a swipe from page 0 to 1 reports 1.
    LaunchedEffect(currentPage){
        //the pager's state could have been changed by the user swiping the pages
        onChangePage(pagerState.currentPage)
    }

    Column(
        modifier = Modifier
            .background(Color.Black)
            .fillMaxSize()
    ) {
        //display a close icon/text
        if(replaceXCloseWithSkip){
            // Skip sits at the top start while the X icon sits at the top end; both call onClose.
            TextButton(
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(start = 10.dp, top = 10.dp),
                onClick = onClose,
                content = {
                    Text(text = "Skip", color = Color.White)
                }
            )
        }else{
            //by default close icon is displayed
            IconButton(
                modifier = Modifier
                    .bounceClick()
                    .align(Alignment.End)
                    .padding(top = 10.dp, end = 10.dp),
                onClick = onClose,
                content = {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = "Close",
                        tint = Color.White
                    )
                }
            )
        }
        //display an image view
        Image(
            painter = painterResource(R.drawable.icon_upsell_go_premium),
            modifier = Modifier
                .height(20.dp)
                .width(112.dp)
                .align(Alignment.CenterHorizontally),
            contentDescription = "Go Premium",
        )
        // Being the only weighted child of the column, the pager takes all the height left after
        // the other children are measured. The 0.8f only matters relative to other weights, and
        // there are none here. Each page's content comes from upsellPageContent with that page's
        // index.
        HorizontalPager(
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.8f),
            state = pagerState,
            verticalAlignment = Alignment.Top
        ){ page->
            upsellPageContent(page = page)
        }
        //page indicator
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 8.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center
        ) {
            // One dot per page, three here, drawn in page order. The dot for the current page is
            // solid white and the others are white at half alpha, so the highlight follows swipes.
            repeat(pagerState.pageCount) { iteration ->
                val color = if (pagerState.currentPage == iteration) Color.White else Color.White.copy(alpha = 0.5f)
                // Padding is applied before clip and background, so the 2dp gap stays outside the
                // circle: each 8dp dot takes 12dp, and three dots make a 36dp wide row.
                Box(
                    modifier = Modifier
                        .padding(2.dp)
                        .clip(CircleShape)
                        .background(color)
                        .size(8.dp)
                )
            }
        }
        // The offer block takes only its natural height at the bottom of the screen, with every
        // child centered horizontally.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Places the checkmark icon and the trial label on one centered line.
            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .align(Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // Color.Unspecified turns off tinting, so the drawable shows in its own colors.
                Icon(
                    painter = painterResource(R.drawable.icon_checkmark_circle_stroke_bright_blue),
                    modifier = Modifier.size(18.dp),
                    tint = Color.Unspecified,
                    contentDescription = "checkmark"
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    text = "7 Day Free Trial",
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // In a Kotlin string a dollar sign followed by a digit is not a template, so the price
            // prints as written.
            Text(
                modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally)
                    .padding(5.dp),
                text = "Then $39.99/year USD. Cancel anytime",
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White,
            )
            // This button only forwards to onPurchase; the purchase itself is handled by the
            // caller.
            TextButton(
                modifier = Modifier
                    .bounceClick(),
                shape = MaterialTheme.shapes.extraLarge,
                colors = ButtonDefaults.buttonColors(backgroundColor = MintCyan),
                onClick = onPurchase,
                content = {
                    Text(text = "Start Free Trial", color = Color.Black)
                }
            )

            /** for spacing our the clickable text at the bottom **/
            Spacer(modifier = Modifier.height(20.dp))
            /** the clickable text including the links to the terms and privacy policy.**/
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Center
            ){
                // The terms link, the gray "and", and the privacy link share one row centered on
                // their vertical midline; each link only calls its callback.
                TextButton(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterVertically),
                    onClick = onTerms,
                    content = {
                        Text(text = "Terms of Use", color = Color.White)
                    }
                )
                // A plain, non-clickable joining word in BattleshipGray, set apart from the white
                // links.
                Text(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterVertically),
                    text = "and",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    color = BattleshipGray,
                )
                // Calls onPrivacyPolicy; the caller decides how the policy is shown.
                TextButton(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterVertically),
                    onClick = onPrivacyPolicy,
                    content = {
                        Text(text = "Privacy Policy", color = Color.White)
                    }
                )
            }

        }
    }

}

/**
 * One upsell page per pager index; the content is PremiumUpsellPagesLambdas.lambda3.
 */
@Composable
private fun PagerScope.upsellPageContent(page: Int) = PremiumUpsellPagesLambdas.lambda3(this, page)

/** previews for the premium upsell pages **/
@Preview(showBackground = true, name = "Upsell page 1", heightDp = 720)
@Composable
fun upsellPreviewPage1(){
    // Previews the screen opening on the first page, keeping the X close icon and the no-op
    // onChangePage default.
    PremiumUpsellPages(
        initialPage = 0,
        onTerms = { },
        onClose = { },
        onPrivacyPolicy = { },
        onPurchase = { }
    )
}

/**
 * Second preview, same setup as the first, differing only in the starting page index.
 */
@Preview(showBackground = true, name = "Upsell page 2", heightDp = 720)
@Composable
fun upsellPreviewPage2(){
    // Starts on page index 1, the middle of the three pages.
    PremiumUpsellPages(
        initialPage = 1,
        onTerms = { },
        onClose = { },
        onPrivacyPolicy = { },
        onPurchase = { }
    )
}

/**
 * Third preview, covering the last page index.
 */
@Preview(showBackground = true, name = "Upsell page 3", heightDp = 720)
@Composable
fun upsellPreviewPage3(){
    // Starts on page index 2, the highest valid index for a count of 3.
    PremiumUpsellPages(
        initialPage = 2,
        onTerms = { },
        onClose = { },
        onPrivacyPolicy = { },
        onPurchase = { }
    )
}
