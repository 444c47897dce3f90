/*
 * Shows a short message in a small popup styled like a toast, placed near the bottom of an
 * Activity's content view. makeText builds the view and starts the hide timer, and show() puts the
 * popup on screen. Because the timer starts inside makeText, any delay before show() shortens how
 * long the message stays visible. The popup is held in popupWindow, which both the timer and
 * show() use.
 */
package io.garriren.sleepwatch.view.components.dialogs

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat

class GenericToast(private val context: Context) {

    private var popupWindow: PopupWindow ?=null

    companion object {
        private const val DEFAULT_DURATION = 2000L // Default duration in milliseconds

        fun makeText(context: Context, message: CharSequence, duration: Long = DEFAULT_DURATION): GenericToast {
            return GenericToast(context).apply {
                createToastView(message)
                setDuration(duration)
            }
        }
    }

    private fun createToastView(message: CharSequence) {
        val layout = FrameLayout(context).apply {
            // No layout parameters needed for FrameLayout
        }
        val text = TextView(context).apply {
            text = message
            setTextColor(
                ContextCompat.getColor(
                    this.context,
                    android.R.color.white
                )
            )
            textSize = 16f
            gravity = Gravity.CENTER
            // Padding is given in dp and turned into pixels. At a density of 2.0 the sides get
            // 30px and the top and bottom get 20px.
            setPadding(dpToPx(15), dpToPx(10), dpToPx(15), dpToPx(10))
            // Set background drawable with a rounded rectangle shape and color
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 25f // Set the corner radius in pixels

                setColor(0xFF181818.toInt()) // Set the background color using a hexadecimal color code
            }
            background = drawable
        }
        layout.addView(text)

        // WRAP_CONTENT makes the popup as big as the padded text. Because it is not focusable, it
        // does not take focus from the Activity.
        popupWindow = PopupWindow(
            layout,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            isOutsideTouchable = false
            isFocusable = false
            setBackgroundDrawable(null) // Set background to null to remove default background
        }
    }


    /**
     * Rounds down to whole pixels. At a density of 1.5, 15dp gives 22.5, which becomes 22px.
     */
    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(), context.resources.displayMetrics
        ).toInt()
    }

    private fun setDuration(duration: Long) {
        // The dismiss is posted to the main thread, so it can close the popup even when makeText
        // was called from another thread.
        Handler(Looper.getMainLooper()).postDelayed({ popupWindow?.dismiss() }, duration)
    }

    /**
     * Shows nothing if the context is not an Activity or if the content view is not found. The 500
     * is a pixel offset up from the bottom edge.
     */
    fun show() {
        (context as? Activity)?.window?.decorView?.findViewById<FrameLayout>(android.R.id.content)?.let { rootView ->
            popupWindow?.showAtLocation(rootView, Gravity.BOTTOM, 0, 500)
        }
    }
}
