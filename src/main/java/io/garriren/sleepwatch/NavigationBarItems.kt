package io.garriren.sleepwatch

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/*
 * The icons and labels of the bottom bar's tabs, named as NavBar places them. With the trends tab on, the tabs are
 * Today (Home icon), Updates (Alcohol), Track (Stats), Trends (Calendar) and More (Account); without it, Home,
 * Today (Notifs), Track (Sleep), Updates (Alcohol) and More (Account).
 */

@Composable
private fun NavigationBarIcon(id: Int, description: String) {
    Icon(painterResource(id), description, modifier = Modifier.size(24.dp))
}

@Composable
fun HomeNavigationBarIcon() = NavigationBarIcon(R.drawable.naviconhome, "Home")

@Composable
fun NotifsNavigationBarIcon() = NavigationBarIcon(R.drawable.naviconsuntodayinactive, "Today")

@Composable
fun SleepNavigationBarIcon() = NavigationBarIcon(R.drawable.naviconmoonsleepinactive, "Track")

@Composable
fun StatsNavigationBarIcon() = NavigationBarIcon(R.drawable.naviconmoonsleepinactive, "Track")

@Composable
fun CalendarNavigationBarIcon() = NavigationBarIcon(R.drawable.nav_icon_trends, "Trends")

@Composable
fun AccountNavigationBarIcon() = NavigationBarIcon(R.drawable.navicondotsmoreinactive, "More")

/** The Updates tab, with a red dot while the feed has unread items. */
@Composable
fun AlcoholNavigationBarIcon() {
    Box {
        NavigationBarIcon(R.drawable.naviconarrowupdatesinactive, "Updates")
        if (showsUpdatesTabRedDot.value) {
            Icon(
                painterResource(R.drawable.icon_updates_unread_red_dot), "Unread updates",
                modifier = Modifier.size(8.dp).align(Alignment.TopEnd), tint = Color.Unspecified
            )
        }
    }
}

@Composable
fun HomeNavigationBarLabel() = Text("Home")

@Composable
fun TodayNavigationBarLabel() = Text("Today")

@Composable
fun NotifsNavigationBarLabel() = Text("Today")

@Composable
fun SleepNavigationBarLabel() = Text("Track")

@Composable
fun StatsNavigationBarLabel() = Text("Track")

@Composable
fun CalendarNavigationBarLabel() = Text("Trends")

@Composable
fun AlcoholNavigationBarLabel() = Text("Updates")

@Composable
fun AccountNavigationBarLabel() = Text("More")
