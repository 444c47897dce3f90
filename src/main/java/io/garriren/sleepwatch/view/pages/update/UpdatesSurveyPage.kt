/*
 * Renders a survey screen from an optional multi-answer configuration: an optional preamble, an
 * optional search field, a scrollable list of response rows, a save button and two result dialogs.
 * The page keeps no selection of its own. Row clicks are reported through itemClickedAction, and
 * the caller passes the updated selectedItems back in. Those items both mark rows and decide
 * whether the save button appears. The success and failure flags are only read here; the caller
 * sets and resets them, usually after saveAction and alertDismissed.
 */
package io.garriren.sleepwatch.view.pages.update

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfo
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoMultiAnswerConfiguration
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoMultiAnswerResponseItem
import io.garriren.sleepwatch.ui.theme.battleshipGray
import io.garriren.sleepwatch.ui.theme.slateGray
import io.garriren.sleepwatch.view.components.SaveButton
import io.garriren.sleepwatch.view.pages.update.dialogs.SurveySubmitFailedDialog
import io.garriren.sleepwatch.view.pages.update.dialogs.SurveySubmitSuccessDialog

/**
 * Every parameter is hoisted state or a callback, so recomposition is driven by the caller; the
 * dialogs react whenever a caller changes showSurveySuccessAlert or showSurveyFailedAlert.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UpdatesSurveyPage(
    modifier: Modifier,
    feedInfo: FeedInfo,
    showSurveySuccessAlert: MutableState<Boolean>,
    showSurveyFailedAlert: MutableState<Boolean>,
    configuration: FeedInfoMultiAnswerConfiguration?,
    selectedItems: List<FeedInfoMultiAnswerResponseItem>,
    itemClickedAction: (item: FeedInfoMultiAnswerResponseItem) -> Unit,
    saveAction: () -> Unit,
    alertDismissed: () -> Unit
) {

    Column(modifier = modifier.fillMaxSize()) {
        // The preamble text is drawn only when both the configuration and its preamble are
        // non-null.
        configuration?.preamble?.let {
            Text(
                text = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, end = 24.dp),
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
            )

        }
        configuration?.let {
            // The query state is remembered even when no search bar is shown, so in that case it
            // stays empty and the list below is filtered with an empty query.
            val searchBarQuery = remember { mutableStateOf("") }
            if (it.hasSearchBar()) {
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 16.dp, end = 24.dp)) {
                    Text(
                        text = stringResource(
                            id = R.string.select_all_that_apply
                        ), color = battleshipGray,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,

                        )
                    HorizontalDivider(
                        modifier = Modifier.padding(top = 8.5.dp),
                        thickness = .5.dp,
                        color = slateGray
                    )
                    // The focus manager is read here, in composable scope, so the onSearch and
                    // clear-icon lambdas below can call clearFocus later from outside composition.
                    val focusManager = LocalFocusManager.current
                    // The field writes each keystroke into searchBarQuery. Because the list below
                    // reads that same state, typing recomposes the list with the new query.
                    SearchBar(
                        query = searchBarQuery.value,
                        onQueryChange = { searchBarQuery.value = it },
                        onSearch = {
                            Log.d("On Search", it)
                            focusManager.clearFocus()
                        },
                        onActiveChange = { },
                        active = false,
                        colors = SearchBarDefaults.colors(
                            containerColor = Color.Transparent,
                            dividerColor = Color.White
                        ),
                        modifier = Modifier.background(Color.Transparent),
                        shape = RectangleShape,

                        leadingIcon = {
                            Icon(
                                painter = painterResource(id = R.drawable.icon_search_bar_search),
                                contentDescription = "Search"
                            )
                        },
                        placeholder = {
                            Text(
                                "Search",
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal
                            )
                        },
                        trailingIcon = {
                            if (searchBarQuery.value.isNotEmpty()) {
                                // The clear icon exists only while the query is non-empty.
                                Icon(
                                    modifier = Modifier.clickable {
                                        // Resetting the query to empty makes the list recompose
                                        // with filteredResponses("") on the next pass.
                                        searchBarQuery.value = ""
                                        focusManager.clearFocus()
                                    },
                                    painter = painterResource(id = R.drawable.icon_search_bar_cancel),
                                    contentDescription = "Clear",
                                    tint = Color.Unspecified,
                                )
                            }
                        },
                    ) {

                    }
                }

            }
            // weight(1f) makes the list take whatever height is left in the outer Column. That
            // keeps the save section and dialogs below it on screen instead of being pushed out by
            // a long list.
            LazyColumn(modifier = Modifier.weight(1f)) {
                // The rows come from whatever the configuration's filteredResponses returns for
                // the current query string. For example, typing "ab" recomputes the list with
                // "ab", and clearing it recomputes with "".
                val filteredList = it.filteredResponses(searchBarQuery.value)
                items(filteredList) {
                    UpdatesSurveyResponseItem(
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .fillMaxWidth()
                            .clickable {
                                // Only the clicked item is passed up. Whether it becomes selected
                                // or deselected is decided by the caller, and the change shows
                                // once selectedItems is passed back in.
                                itemClickedAction(it)
                            },
                        responseItem = it, selectedItems = selectedItems
                    )
                }
            }
        }

        // The save section is shown only while at least one item is selected, so an empty
        // selection gives no way to call saveAction.
        if (selectedItems.isNotEmpty()) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    HorizontalDivider(modifier = Modifier.padding(top = 16.dp), thickness = 1.dp, color = Color.White)
                    Spacer(modifier = Modifier.height(16.dp))
                    // The button is fixed at 96 by 40 dp and centred horizontally within the
                    // full-width column.
                    SaveButton(modifier = Modifier
                        .size(width = 96.dp, height = 40.dp)
                        .align(Alignment.CenterHorizontally
                        ), saveAction)
                    Spacer(modifier = Modifier.height(16.dp))
                }
        }
        // The success dialog needs the configuration as input, so it is composed only when one
        // exists; without a configuration, a true success flag shows nothing.
        configuration?.let {
            SurveySubmitSuccessDialog(
                multiAnswerConfiguration = it,
                show = showSurveySuccessAlert.value,
                onDismiss = { alertDismissed() }
            )
        }
        // The failure dialog is always composed and shown purely by the flag. Both dialogs route
        // dismissal to the same alertDismissed callback, which leaves it to the caller to clear
        // either flag.
        SurveySubmitFailedDialog(
            show = showSurveyFailedAlert.value,
            onDismiss = { alertDismissed() }
        )
    }
}
