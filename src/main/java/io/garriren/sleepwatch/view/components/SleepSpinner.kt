/*
 * Renders a read-only dropdown selector for a list of strings. SleepSpinner holds the chosen text
 * and index in remembered state and reports them through onSelect and onSelectIndex. DropDownList
 * draws a disabled outlined field with an invisible overlay that toggles the menu, and
 * ScrollableDropdownMenu shows a focusable popup with a LazyColumn of rows below the field. Open
 * state lives in SleepSpinner's isOpen, flows down as expanded and comes back up through
 * onExpandedChange, while a row click goes up through onItemSelected, which updates the selection,
 * reports it and closes the menu.
 */
package io.garriren.sleepwatch.view.components

import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import io.garriren.sleepwatch.ui.theme.AlmostSleepBlack
import io.garriren.sleepwatch.ui.theme.SleepLavender

/**
 * valueList must have an element at currentIndex, because both the initial remember and the keyed
 * effect index it directly; an empty list or an out-of-range index throws. The callbacks fire on
 * every composition as well as on each change, so callers get the same values many times.
 */
@Composable
fun SleepSpinner(
    currentIndex: Int = 0,
    valueList: List<String>,
    onSelect: (String) -> Unit,
    modifier: Modifier,
    onSelectIndex: (Int) -> Unit = {}
) {
    Log.d("Spinner", "Current index $currentIndex")

    // Remembered with no keys, so the open state survives recomposition and only the closures
    // below change it.
    val isOpen = remember {
        mutableStateOf(false)
    }
    // Keyed on isOpen, whose identity never changes, so the same lambda instance is passed down on
    // every recomposition.
    val openCloseOfDropDownList: (Boolean) -> Unit = remember(isOpen) {
        { value: Boolean -> isOpen.value = value }
    }

    // The starting index is used only when the state is first created; later changes to
    // currentIndex reach the list through scrollToItem in the keyed effect.
    val listState: LazyListState = rememberLazyListState(currentIndex)
    // Both are seeded once from the first currentIndex because remember has no keys; new arguments
    // only reach them through the LaunchedEffect keyed on valueList and currentIndex.
    var selectedOptionText by remember { mutableStateOf(valueList[currentIndex]) }
    var selectedIndex by remember { mutableStateOf(currentIndex) }

    // Reported on every composition
    onSelect(selectedOptionText)
    onSelectIndex(selectedIndex)
    Log.d("Spinner", "Current text $selectedOptionText")

    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // The field text comes from the local selectedOptionText, while the bold row in the menu
        // follows the caller's currentIndex.
        DropDownList(
            modifier = Modifier.align(Alignment.TopCenter),
            expanded = isOpen.value,
            list = valueList,
            selectedOptionText = selectedOptionText,
            currentlySelectedItem = currentIndex,
            onItemSelected = { index ->
                selectedOptionText = valueList[index]
                selectedIndex = index
                onSelect(selectedOptionText)
                onSelectIndex(index)
                isOpen.value = false
            },
            lazyListState = listState,
            onExpandedChange = openCloseOfDropDownList
        )
    }

    // Runs once when SleepSpinner enters composition and reports the starting selection.
    LaunchedEffect(Unit) {
        onSelect(selectedOptionText)
        onSelectIndex(currentIndex)
    }

    // Restarts when valueList or currentIndex changes (the list is compared with equals). It
    // replaces any local pick with the caller's index and scrolls that row to the top of the menu;
    // for example, currentIndex moving from 2 to 5 sets the text to valueList[5] and scrolls to
    // item 5.
    LaunchedEffect(valueList, currentIndex) {
        selectedOptionText = valueList[currentIndex]
        selectedIndex = currentIndex
        listState.scrollToItem(currentIndex)
        onSelect(selectedOptionText)
        onSelectIndex(currentIndex)
    }
}

/**
 * Apart from layout bookkeeping, this function keeps no state of its own: expanded comes from the
 * caller, and open or close requests go back through onExpandedChange.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun DropDownList(
    modifier: Modifier,
    expanded: Boolean = false,
    list: List<String>,
    selectedOptionText: String,
    currentlySelectedItem: Int,
    onItemSelected: (Int) -> Unit,
    lazyListState: LazyListState,
    onExpandedChange: (Boolean) -> Unit
) {
    var availableHeight by remember { mutableStateOf(0.dp) }
    var availableWidth by remember { mutableStateOf(0.dp) }

    var menuHeight by remember { mutableStateOf(0.dp) }

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = onExpandedChange,
        modifier = modifier.onGloballyPositioned {
            availableHeight = it.size.height.dp
            availableWidth = it.size.width.dp
        }
    ) {
        // While the menu is open, the bottom corners are squared, because the popup is placed
        // right at the field's bottom edge.
        val shape = if (expanded) RoundedCornerShape(8.dp).copy(
            bottomEnd = CornerSize(0.dp),
            bottomStart = CornerSize(0.dp)
        )
        else RoundedCornerShape(8.dp)

        val softwareKeyboardController = LocalSoftwareKeyboardController.current

        // textfield
        Box(contentAlignment = Alignment.TopStart) {
            // The field is disabled, read-only and not focusable, so it takes no typing or clicks.
            // The transparent Box drawn over it receives taps and flips expanded, and the keyboard
            // is hidden if the field gains focus anyway.
            OutlinedTextField(
                value = selectedOptionText,
                onValueChange = {},
                modifier = Modifier
                    .menuAnchor()
                    .focusable(enabled = false)
                    .onFocusChanged { focusState ->
                        if (focusState.isFocused) {
                            softwareKeyboardController?.hide()
                        }
                    },
                enabled = false,
                readOnly = true,
                textStyle = TextStyle.Default.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Light
                ),
                trailingIcon = {
                    DropDownTrailingIcon(expanded)
                },
                shape = shape,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = AlmostSleepBlack,
                    unfocusedContainerColor = AlmostSleepBlack,
                    focusedBorderColor = SleepLavender.copy(alpha = 0.5f),
                    unfocusedBorderColor = SleepLavender.copy(alpha = 0.5f)
                )
            )

            // Invisible overlay that toggles the menu on click
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .alpha(0f)
                    .clickable(
                        onClick = { onExpandedChange(!expanded) }
                    )
            )
        }

        // menu
        val modifier = modifier
            .background(AlmostSleepBlack)
            .exposedDropdownSize()
            .height(250.dp)

        // The menu modifier shadows the parameter. It adds a background, the anchor's width
        // through exposedDropdownSize and a fixed 250 dp height to the caller's modifier, so long
        // lists scroll inside the popup.
        ScrollableDropdownMenu(
            expanded = expanded,
            list = list,
            onDismissRequest = { onExpandedChange(false) },
            lazyListState = lazyListState,
            modifier = modifier,
            menuContent = { dropDownMenuItems(currentlySelectedItem, onItemSelected,onExpandedChange) }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DropDownTrailingIcon(expanded: Boolean) {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
}

/**
 * A LazyColumn cannot sit in a DropdownMenu, which measures its content's intrinsic width, so the
 * menu is a popup placed under the field, scrolled by lazyListState.
 */
@Composable
private fun ScrollableDropdownMenu(
    expanded: Boolean,
    list: List<String>,
    onDismissRequest: () -> Unit,
    lazyListState: LazyListState,
    modifier: Modifier,
    menuContent: @Composable IndexedValue<String>.() -> Unit
) {
    // The popup exists only while expanded, so closing it means removing it from composition.
    // Because it is focusable, a back press or an outside tap calls onDismissRequest, which sends
    // false through onExpandedChange.
    if (expanded) {
        Popup(
            popupPositionProvider = BelowAnchorPositionProvider,
            onDismissRequest = onDismissRequest,
            properties = PopupProperties(focusable = true)
        ) {
            LazyColumn(modifier = modifier, state = lazyListState) {
                // withIndex pairs each string with its position, so a row can report its index
                // when clicked.
                items(list.withIndex().toList()) { item -> item.menuContent() }
            }
        }
    }
}

/**
 * Places the popup's top-left corner at the anchor's bottom-left corner in window coordinates. It
 * ignores window size, popup size and layout direction, so the popup never flips above the field
 * or mirrors for right-to-left layouts; for example, an anchor with left 32 and bottom 200 gives
 * an offset of (32, 200).
 */
private object BelowAnchorPositionProvider : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset = IntOffset(anchorBounds.left, anchorBounds.bottom)
}

/**
 * One row of the menu; the selected row is bold.
 */
@Composable
private fun IndexedValue<String>.dropDownMenuItems(
    selectedIndex: Int,
    onItemSelected: (Int) -> Unit,
    onExpandedChange: (Boolean) -> Unit
) {
    // onItemSelected runs first and, in SleepSpinner, already sets isOpen to false;
    // onExpandedChange(false) then writes the same false value again.
    DropdownMenuItem(
        text = {
            Text(
                text = value,
                fontSize = 14.sp,
                fontWeight = if (index == selectedIndex) FontWeight.Bold else FontWeight.Light
            )
        },
        onClick = {
            onItemSelected(index)
            onExpandedChange(false)
        }
    )
}
