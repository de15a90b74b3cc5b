/*
 * Turns a TextView icon and an EditText into a collapsible search field. Clicking the icon grows
 * the field from zero to a fixed width and opens the keyboard. A Search or Done key, or losing
 * focus while empty, shrinks the field back and hides it. setup wires every listener, and expand
 * and collapse run only from those listeners. All animations and delayed steps share one 220 ms
 * duration, so the field is hidden and onCollapsed fires just as the shrink ends.
 */
package com.ralsanix.unittv.ui.common

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.view.animation.DecelerateInterpolator

object SearchBarHelper {

    private const val ANIM_DURATION_MS  = 220L
    /**
     * Target width in dp, converted per device by dpToPx; for example 220 dp is 440 px at density
     * 2.0.
     */
    private const val EXPANDED_WIDTH_DP = 220

    fun setup(
        icon: TextView,
        editText: EditText,
        onCollapsed: () -> Unit
    ) {
        val context    = icon.context
        // Computed once here, so every later expansion reuses this pixel width.
        val targetPx   = dpToPx(context, EXPANDED_WIDTH_DP)

        // Icon click → expand
        icon.setOnClickListener { expand(icon, editText, targetPx) }

        // Focus scale on icon
        icon.setOnFocusChangeListener { _, hasFocus ->
            icon.animate()
                .scaleX(if (hasFocus) 1.15f else 1f)
                .scaleY(if (hasFocus) 1.15f else 1f)
                .setDuration(120).start()
        }

        // Search / Done IME action on EditText → collapse + callback
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE) {
                // Returning true consumes the action, so the keyboard's own Search or Done
                // handling does not also run.
                collapse(icon, editText, onCollapsed)
                true
            } else false
        }

        // Focus lost → collapse if empty
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && editText.visibility == View.VISIBLE && editText.text.isNullOrEmpty()) {
                // Only an empty field collapses on blur, so a typed query stays visible when focus
                // moves elsewhere. A field that collapse has already hidden is not collapsed again.
                collapse(icon, editText, onCollapsed)
            }
        }
    }

    private fun expand(icon: TextView, editText: EditText, targetPx: Int) {
        editText.visibility = View.VISIBLE
        // The field is cleared on each expand; collapse leaves the text in place, so onCollapsed
        // can still read the query.
        editText.setText("")

        ValueAnimator.ofInt(0, targetPx).apply {
            duration     = ANIM_DURATION_MS
            interpolator = DecelerateInterpolator()
            addUpdateListener { anim ->
                editText.layoutParams = editText.layoutParams.also {
                    it.width = anim.animatedValue as Int
                }
            }
        }.start()

        icon.animate().alpha(0.3f).setDuration(ANIM_DURATION_MS).start()

        // Focus and the soft keyboard wait until the field has reached full width.
        editText.postDelayed({
            editText.requestFocus()
            val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }, ANIM_DURATION_MS)
    }

    private fun collapse(icon: TextView, editText: EditText, onCollapsed: () -> Unit) {
        // Dismiss virtual keyboard
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)

        // Starts from the current laid-out width rather than the target, then reaches 0 at the
        // same pace as expand.
        ValueAnimator.ofInt(editText.width, 0).apply {
            duration     = ANIM_DURATION_MS
            interpolator = DecelerateInterpolator()
            addUpdateListener { anim ->
                editText.layoutParams = editText.layoutParams.also {
                    it.width = anim.animatedValue as Int
                }
            }
        }.start()

        // The field is hidden only after the shrink, so the animation stays visible; GONE also
        // removes it from layout.
        editText.postDelayed({
            editText.visibility = View.GONE
        }, ANIM_DURATION_MS)

        icon.animate().alpha(1f).setDuration(ANIM_DURATION_MS).start()

        icon.postDelayed({ onCollapsed() }, ANIM_DURATION_MS)
    }

    private fun dpToPx(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density).toInt()
}
