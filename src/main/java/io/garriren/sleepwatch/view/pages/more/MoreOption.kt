/*
 * Pairs a string resource id and drawable id with a MoreOptionCode.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class MoreOption(@StringRes val titleId: Int,@DrawableRes val iconId: Int,val code: MoreOptionCode) {

}
