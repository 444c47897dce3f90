/*
 * Ten option codes; ordinals follow declaration order, with ME at zero.
 */
package io.garriren.sleepwatch.view.pages.more

enum class MoreOptionCode {
    ME,
    WHITE_NOISE,
    REPORTS,
    HOME_SLEEP_APNEA_ASSESSMENT,
    SETTINGS,
    NOTIFICATIONS,
    HELP,
    ACCOUNT,
    ABOUT,
    FOLLOW_US
}
