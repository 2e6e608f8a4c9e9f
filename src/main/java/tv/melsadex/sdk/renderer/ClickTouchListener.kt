/*
 * Turns raw touches into clicks: a press that ends without moving more than the drag tolerance on
 * either axis calls the listener on release. State lives in the pressed flag and the down
 * coordinates, which are set on DOWN, cleared by a large MOVE and read on UP.
 */
package tv.melsadex.sdk.renderer

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * This class enables to manage click touch events
 *
 * @property clickListener The listening entity of the click
 */
internal class ClickTouchListener(private val clickListener: ClickListener) : View.OnTouchListener {
    interface ClickListener {
        fun onClick(v: View?)
    }

    private var pressed = false
    private var downX = 0f
    private var downY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Masking drops the pointer index bits, so multi-touch variants map to their base action.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                pressed = true
                downX = event.x
                downY = event.y
            }

            // For example, down at (100,100) and a move to (115,125): the y change of 25 exceeds
            // 20, so the press is cancelled even if the finger returns.
            MotionEvent.ACTION_MOVE -> if (pressed && (abs(downX - event.x) > CLICK_DRAG_TOLERANCE || abs(
                    downY - event.y
                ) > CLICK_DRAG_TOLERANCE)
            ) {
                pressed = false
            }

            MotionEvent.ACTION_UP -> if (pressed) {
                clickListener.onClick(v)
            }
            else -> {
            }
        }
        // Returning true consumes every event, so this listener keeps receiving the MOVE and UP
        // that follow.
        return true
    }

    companion object {
        const val CLICK_DRAG_TOLERANCE = 20f
    }
}
