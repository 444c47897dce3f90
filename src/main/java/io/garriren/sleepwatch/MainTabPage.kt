/*
 * Hosts the main tabbed screen. MainTabPage creates one modal bottom-sheet state, a
 * BottomSheetNavigator on that state and a nav controller built from it. It then lays out a
 * Scaffold whose bottom bar and body both get that controller and the shared tab index. The body
 * also gets the sheet holder and sheet state, and hiding the sheet swaps in an empty holder.
 * NavBar draws five tabs whose selection is the index passed in, and jumps back to index 0 when
 * the view model asks; navigate clears the back stack down to the graph's start before opening a
 * route.
 */
package io.garriren.sleepwatch

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.health.connect.client.HealthConnectClient
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.navigation.material.BottomSheetNavigator
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.ui.theme.ChangeNavigationBarColor
import io.garriren.sleepwatch.ui.theme.bottomNav
import io.garriren.sleepwatch.view.viewmodels.MainViewModel

/**
 * Top-level Compose state, so it lives for the whole process and is shared by every composable
 * that reads it; writing it recomposes those readers.
 */
val showsUpdatesTabRedDot = mutableStateOf(false)

@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterialNavigationApi::class)
@Composable
fun MainTabPage(
  checkPermissionsGranted: (Context, (Boolean) -> Unit) -> Unit,
  onClickReset: () -> Unit,
  mainViewModel: MainViewModel,
  setTrackingMode: (SleepTrackingMode) -> Unit,
  checkDataCollectionEnabled: (Context, HealthConnectClient, (Int, Int, Int) -> Unit) -> Unit,
  startInAppPurchase: (Context, String, NavController) -> Unit,
  triggerPermissionCheck: () -> Unit,
  restorePurchases: () -> Unit,
  audioRecordingPermission: ((Boolean) -> Unit) -> Unit,
  triggerInAppReviewFlow: () -> Unit,
) {
  // Scope tied to this composable's place in composition; handed to the body, so coroutines
  // launched there are cancelled when MainTabPage leaves composition.
  val coroutineScope = rememberCoroutineScope()
  val context = LocalContext.current
  // Always true here, so NavBar always takes its second branch: today, updates, track, trends,
  // more.
  val trendsTabActivated = true
  // Index of the highlighted tab, 0 to 4 in bar order; created here so bar and body share one
  // value, and the screen starts on the first tab.
  val selectedTabItemIndex = remember {
    mutableIntStateOf(0)
  }

  // Passed to both the bar and the body, so both read and change the same flag.
  val showReadyToSleep = remember {
    mutableStateOf(false)
  }

  ChangeNavigationBarColor(color = bottomNav)

  // Holds the sheet content to show; it starts as an empty holder and is reset to one whenever the
  // sheet hides.
  val sheet = remember {
    mutableStateOf(
      SheetHolder {
      },
    )
  }

  // confirmValueChange always returns true, so no state change is vetoed. On a move to Hidden it
  // first replaces sheet with an empty SheetHolder, so the next open does not show stale content.
  // skipHalfExpanded removes the half-open stop between hidden and expanded.
  val modalSheetState = rememberModalBottomSheetState(
    ModalBottomSheetValue.Hidden,
    confirmValueChange = { if (it == ModalBottomSheetValue.Hidden) sheet.value = SheetHolder {}; true },
    skipHalfExpanded = true
  )
  // remember keeps one navigator across recompositions; the controller below and
  // ModalBottomSheetLayout must both use this same instance for sheet destinations to appear in
  // that layout.
  val bottomSheetNavigator = remember { BottomSheetNavigator(modalSheetState) }
  val mainNavController = rememberNavController(bottomSheetNavigator)

  ModalBottomSheetLayout(bottomSheetNavigator = bottomSheetNavigator) {
    val currentRoute = mainNavController.currentBackStackEntryAsState()
    // True only when the top entry's route is exactly "live_tracking"; a null entry or destination
    // gives false. Because the back stack is read as state, this is recomputed on every
    // navigation.
    val recordingSession: Boolean = currentRoute.value?.destination?.route == "live_tracking"
    // With a transparent indicator, selection shows only as white rather than gray icon and text.
    val navBarColors = NavigationBarItemDefaults.colors(
      indicatorColor = Color.Transparent,
      selectedIconColor = Color.White,
      selectedTextColor = Color.White,
      unselectedIconColor = Color.Gray,
      unselectedTextColor = Color.Gray,
      disabledIconColor = Color.Gray,
      disabledTextColor = Color.Gray
    )

    // BottomNavContent is built and its Content() called for the bar. MainTabPageContent's result
    // is invoked with the Scaffold's inner padding, so the body can keep clear of the bar.
    Scaffold(bottomBar = {
      // No tab bar while a live tracking session is on screen
      BottomNavContent(
        recordingSession,
        trendsTabActivated,
        navBarColors,
        selectedTabItemIndex,
        mainNavController,
        mainViewModel,
        showReadyToSleep
      ).Content()
    },
      modifier = Modifier.fillMaxSize(),
      content = {
        MainTabPageContent(
          mainNavController,
          onClickReset,
          setTrackingMode,
          showReadyToSleep,
          checkPermissionsGranted,
          mainViewModel,
          checkDataCollectionEnabled,
          startInAppPurchase,
          triggerPermissionCheck,
          restorePurchases,
          audioRecordingPermission,
          triggerInAppReviewFlow,
          coroutineScope,
          modalSheetState,
          selectedTabItemIndex,
          sheet
        )(it)
      })
  }
}

/**
 * Each item's selected flag compares selectedTabItemIndex with the item's position, so the caller
 * owns selection and changes it through setSelectedTabIndex. Click handlers come from
 * NavBarItemClick1 to NavBarItemClick10, each given the current index, the setter and the nav
 * controller.
 */
@Composable
fun NavBar(
  trendTabActivated: Boolean,
  selectedTabItemIndex: Int,
  iconColors: NavigationBarItemColors,
  setSelectedTabIndex: (Int) -> Unit,
  mainNavController: NavController,
  showReadyToSleep: Boolean,
  mainViewModel: MainViewModel? = null
) {
  val selectedIconState = remember {
    mutableStateOf(0)
  }

  val localDensity = LocalDensity.current
  val context = LocalContext.current

  // Keyed on Unit, so collection starts once when NavBar enters composition and runs until it
  // leaves. Each true from redirectToTodayTab selects index 0 and false is ignored. With a null
  // view model the safe call skips collect and the effect ends at once.
  LaunchedEffect(key1 = Unit) {
    mainViewModel?.redirectToTodayTab?.collect {
      if (it) setSelectedTabIndex(0)
    }
  }

  NavigationBar(
    containerColor = bottomNav,
    contentColor = bottomNav
  ) {
    // Indices follow bar position, not tab identity, so the same index means different tabs in the
    // two sets.
    if(!trendTabActivated) {
      NavigationBarItem(
        selected = selectedTabItemIndex == 0,
        onClick = NavBarItemClick1(selectedTabItemIndex, setSelectedTabIndex, mainNavController),
        icon = { HomeNavigationBarIcon() },
        label = { HomeNavigationBarLabel() },
        colors = iconColors
      )

      NavigationBarItem(
        selected = selectedTabItemIndex == 1,
        onClick = NavBarItemClick2(selectedTabItemIndex, setSelectedTabIndex, mainNavController),
        icon = { NotifsNavigationBarIcon() },
        label = { NotifsNavigationBarLabel() },
        colors = iconColors
      )

      NavigationBarItem(
        selected = selectedTabItemIndex == 2,
        onClick = NavBarItemClick3(selectedTabItemIndex, setSelectedTabIndex, mainNavController),
        icon = { SleepNavigationBarIcon() },
        label = { SleepNavigationBarLabel() },
        colors = iconColors
      )

      NavigationBarItem(
        selected = selectedTabItemIndex == 3,
        onClick = NavBarItemClick4(selectedTabItemIndex, setSelectedTabIndex, mainNavController),
        icon = { AlcoholNavigationBarIcon() },
        label = { AlcoholNavigationBarLabel() },
        colors = iconColors
      )
      NavigationBarItem(
        selected = selectedTabItemIndex == 4,
        onClick = NavBarItemClick5(selectedTabItemIndex, setSelectedTabIndex, mainNavController),
        icon = { AccountNavigationBarIcon()
        },
        label = { AccountNavigationBarLabel() },
        colors = iconColors
      )
    }
    else {
      // Alcohol and account items appear in both sets, but alcohol sits at index 3 in the other
      // set and at 1 here.
      NavigationBarItem(
        selected = selectedTabItemIndex == 0,
        onClick = NavBarItemClick6(selectedTabItemIndex, setSelectedTabIndex, mainNavController),
        icon = { HomeNavigationBarIcon() },
        label = { TodayNavigationBarLabel() },
        colors = iconColors
      )

      NavigationBarItem(
        selected = selectedTabItemIndex == 1,
        onClick = NavBarItemClick7(selectedTabItemIndex, setSelectedTabIndex, mainNavController),
        icon = { AlcoholNavigationBarIcon() },
        label = { AlcoholNavigationBarLabel() },
        colors = iconColors
      )

      NavigationBarItem(
        selected = selectedTabItemIndex == 2,
        onClick = NavBarItemClick8(selectedTabItemIndex, setSelectedTabIndex, mainNavController),
        icon = { StatsNavigationBarIcon() },
        label = { StatsNavigationBarLabel() },
        colors = iconColors
      )

      NavigationBarItem(
        selected = selectedTabItemIndex == 3,
        onClick = NavBarItemClick9(selectedTabItemIndex, setSelectedTabIndex, mainNavController),
        icon = { CalendarNavigationBarIcon() },
        label = { CalendarNavigationBarLabel() },
        colors = iconColors
      )

      NavigationBarItem(
        selected = selectedTabItemIndex == 4,
        onClick = NavBarItemClick10(selectedTabItemIndex, setSelectedTabIndex, mainNavController),
        icon = { AccountNavigationBarIcon() },
        label = { AccountNavigationBarLabel() },
        colors = iconColors
      )
    }
  }
}

/**
 * Rebuilds the same sheet state and navigator chain as MainTabPage, so NavBar gets a real
 * controller. The null view model keeps the redirect effect idle, and the no-op setter means taps
 * never move the highlight off index 0.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterialNavigationApi::class)
@Preview
@Composable
fun NavBarPreview() {
  val iconColors =  NavigationBarItemDefaults.colors(
    indicatorColor = Color.Transparent,
    selectedIconColor = Color.White,
    selectedTextColor = Color.White,
    unselectedIconColor = Color.Gray,
    unselectedTextColor = Color.Gray,
    disabledIconColor = Color.Gray,
    disabledTextColor = Color.Gray
  )

  var sheet by remember {
    mutableStateOf(
      SheetHolder {}
    )
  }

  val modalSheetState = rememberModalBottomSheetState(
    ModalBottomSheetValue.Hidden,
    confirmValueChange = { if (it == ModalBottomSheetValue.Hidden) sheet = SheetHolder {}; true },
    skipHalfExpanded = true
  )

  val bottomSheetNavigator = remember { BottomSheetNavigator(modalSheetState) }
  val mainNavController = rememberNavController(bottomSheetNavigator)

  val selectedItem = remember {
    mutableStateOf(false)
  }

  NavBar(
    trendTabActivated = true,
    selectedTabItemIndex = 0,
    iconColors = iconColors,
    setSelectedTabIndex = {},
    mainNavController = mainNavController,
    showReadyToSleep = false,
    mainViewModel = null
  )
}

/**
 * Pops every entry above the graph's start destination, which stays because popUpTo is not
 * inclusive, then opens route. Example: with the stack start, A, B, calling navigate(C) leaves
 * start, C.
 */
fun navigate(navController: NavController, route: String) {
  navController.navigate(route) {
    // saveState false discards the popped entries' state instead of keeping it for a later
    // restore.
    popUpTo(navController.graph.findStartDestination().id) {
      saveState = false
    }
    anim {
    }
    // Without single-top, navigating to the start destination's own route leaves two copies: the
    // kept start and the new one.
    launchSingleTop = false
    // The route always opens fresh, without any previously saved state.
    restoreState = false
  }
}
