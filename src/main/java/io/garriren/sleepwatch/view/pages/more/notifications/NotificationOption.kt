/*
 * Holds one notification choice: a title and description to display, plus a code key.
 */
package io.garriren.sleepwatch.view.pages.more.notifications

data class NotificationOption(val title:String, val description:String, val code:String)
