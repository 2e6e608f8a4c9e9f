/*
 * Lays out children in a full-size frame whose background is a bitmap scaled to the measured width
 * and tiled vertically, then drawn shifted by how far the view sits below a given parent top.
 * Callers supply the bitmap with setImageBackground and the parent's screen y with setParentTop.
 * onMeasure rebuilds the scaled drawable, a scroll listener registered only while attached forces
 * redraws, and onDraw paints the background with the current offset. recycleBackground frees the
 * scaled bitmap and drops the source.
 */
package tv.melsadex.sdk.core.components.player.adplayer.studio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger

internal class BackgroundImageFrameLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attr, defStyleAttr
) {

    /**
     * Kept unscaled so that each measure pass scales from the original; onDraw paints only while
     * this is non-null.
     */
    private var backgroundImage: Bitmap? = null
    /**
     * Screen y of the parent, used as the zero point for scrollOffset.
     */
    private var parentTop = 0
    /**
     * Reused buffer for getLocationOnScreen, so onDraw does not allocate on every frame.
     */
    private val locationOnScreen = IntArray(2)
    private var scrollOffset: Int = 0
    private var backgroundBottom: Int = 0

    init {
        tag = "MelsadexBackgroundImageFrameLayout"
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun setImageBackground(imageResource: Bitmap?) {
        backgroundImage = imageResource
    }

    fun setParentTop(yLocationOnScreen: Int) {
        parentTop = yLocationOnScreen
    }

    /**
     * Scales the source to imageSize wide while keeping its aspect ratio, and installs the result
     * as the background, repeating along y. For example, a 400x600 bitmap at width 1080 becomes
     * 1080x1620. A zero or negative size returns with no change, and any failure is logged and
     * leaves the previous background in place.
     */
    private fun resizeBackground(imageSize: Int) {
        if (imageSize <= 0) {
            return
        }
        backgroundImage?.let {
            try {
                val imageWidth = imageSize
                val imageHeight = imageWidth.toFloat() * (it.height.toFloat() / it.width.toFloat())

                val scaledImage =
                    Bitmap.createScaledBitmap(it, imageWidth, imageHeight.toInt(), false)
                val resizedBackground = BitmapDrawable(resources, scaledImage).apply {
                    setTileModeY(Shader.TileMode.REPEAT)
                }
                background = resizedBackground
            } catch (e: Exception) {
                MelsadexLog.e("BackgroundImageFrameLayout", "Error during the image resizing")
                SumoLogger.g.a()?.apply {
                    a("BackgroundImageFrameLayout.resizeBackground", "Error during the image resizing", e)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is held only while the view is in a window, so scroll redraws stop once it
        // is detached.
        viewTreeObserver?.addOnScrollChangedListener(scrollListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver?.removeOnScrollChangedListener(scrollListener)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        backgroundImage?.let {
            if (canvas != null) {
                getLocationOnScreen(locationOnScreen)
                // For example, a view at screen y 500 under a parent top of 200 gives scrollOffset
                // 300 and bounds from 300 to 300+height. Translating the canvas up by 300 puts
                // that rect back over the view's own area.
                scrollOffset = locationOnScreen[1] - parentTop
                backgroundBottom = scrollOffset + height
                canvas.apply {
                    save()
                    translate(0f, -scrollOffset.toFloat())
                    background?.setBounds(
                        0,
                        scrollOffset,
                        width,
                        backgroundBottom
                    )
                    background?.draw(canvas)
                    restore()
                }
            }
        }
    }

    /**
     * Any scroll in the view tree invalidates this view, so onDraw recomputes the offset from the
     * new screen position.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the spec size rather than the measured width, so the image matches the width the
        // parent offered.
        resizeBackground(MeasureSpec.getSize(widthMeasureSpec))
    }

    /**
     * Clean used background bitmap
     */
    fun recycleBackground() {
        // The current background is the scaled copy from resizeBackground; recycling it and
        // clearing the source stops onDraw from painting.
        val bitmapBackground = background as BitmapDrawable?
        bitmapBackground?.bitmap?.run {
            recycle()
            backgroundImage = null
        }
    }

    companion object
}
