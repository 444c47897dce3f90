/*
 * Enumerates feed item states; with no SerializedName, Gson matches the constant names exactly.
 */
package io.garriren.sleepwatch.model.gson.updatesfeed

enum class FeedItemState {
    ClickableQuestion,
    Collectable,
    GraphContent,
    HideThis,
    PremiumOnly,
    Regular,
    Shareable,
    Shortcut,
    WebLink
}
