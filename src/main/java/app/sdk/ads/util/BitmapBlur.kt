@file:JvmName("BitmapBlur")

package app.sdk.ads.util

import android.content.Context
import android.graphics.Bitmap
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A blurred copy of [source]: scaled down by 4, three box-blur passes of [radius] (1..25) pixels of the
 * small copy, then scaled back to the source size. The source is left as it is.
 */
fun blurBitmap(context: Context, source: Bitmap, radius: Float): Bitmap {
    val r = min(25, max(1, radius.roundToInt()))
    val width = max(1, source.width / 4)
    val height = max(1, source.height / 4)
    val small = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true)
    val pixels = IntArray(width * height)
    small.getPixels(pixels, 0, width, 0, 0, width, height)
    val buffer = IntArray(pixels.size)
    repeat(3) {
        boxBlur(pixels, buffer, width, height, r, true)
        boxBlur(buffer, pixels, width, height, r, false)
    }
    small.setPixels(pixels, 0, width, 0, 0, width, height)
    return Bitmap.createScaledBitmap(small, source.width, source.height, true)
}

/** One running-sum box blur along rows (horizontal) or columns, from [src] into [dst]. */
private fun boxBlur(src: IntArray, dst: IntArray, width: Int, height: Int, radius: Int, horizontal: Boolean) {
    val lines = if (horizontal) height else width
    val length = if (horizontal) width else height
    val window = radius * 2 + 1
    for (line in 0 until lines) {
        var a = 0; var rr = 0; var g = 0; var b = 0
        fun at(i: Int): Int {
            val p = min(length - 1, max(0, i))
            return if (horizontal) src[line * width + p] else src[p * width + line]
        }
        for (i in -radius..radius) {
            val c = at(i)
            a += c ushr 24; rr += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF
        }
        for (i in 0 until length) {
            val out = ((a / window) shl 24) or ((rr / window) shl 16) or ((g / window) shl 8) or (b / window)
            if (horizontal) dst[line * width + i] = out else dst[i * width + line] = out
            val add = at(i + radius + 1)
            val remove = at(i - radius)
            a += (add ushr 24) - (remove ushr 24)
            rr += ((add shr 16) and 0xFF) - ((remove shr 16) and 0xFF)
            g += ((add shr 8) and 0xFF) - ((remove shr 8) and 0xFF)
            b += (add and 0xFF) - (remove and 0xFF)
        }
    }
}
