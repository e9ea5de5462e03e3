/*
 * A TextureView that, once given a width:height ratio, measures itself to the largest size of that
 * ratio that fits inside the space offered by its parent. With no ratio set, or with either value
 * zero, it takes the full offered size. Setting the ratio requests a new layout pass, which reruns
 * this measurement.
 */
package com.talsadex.squarecamerarecorder.camera

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.View

class AutoFitTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextureView(context, attrs, defStyle) {

    private var ratioWidth = 0
    private var ratioHeight = 0
    private var withMargin = false

    fun setAspectRatio(width: Int, height: Int) {
        require(width >= 0 && height >= 0) { "Size cannot be negative." }
        ratioWidth = width
        ratioHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        if (0 == ratioWidth || 0 == ratioHeight) {
            setMeasuredDimension(width, height)

        } else {
            // For example, with 1080x1920 offered and a 3:4 ratio, 1080 is less than 1920*3/4 =
            // 1440, so the view measures 1080 wide by 1080*4/3 = 1440 high.
            if (width < height * ratioWidth / ratioHeight) {
                setMeasuredDimension(width, width * ratioHeight / ratioWidth)

            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height)
            }
        }
    }

}
