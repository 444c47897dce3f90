/*
 * Data class, so equality and hashCode compare icon, name and type together.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.annotation.DrawableRes

data class NoiseCard(@DrawableRes val icon: Int, val name : String, val type: Noise) {
}
