// Stand-in for the SVG library: a parsed document's size, and a blank picture of the size asked for.
// The library's renderer is not rebuilt.
package svg

import android.graphics.Picture

class SvgResource(val document: Document?) {
    // Records a blank picture of exactly that size
    fun renderPicture(width: Int, height: Int): Picture =
        Picture().apply {
            beginRecording(width, height)
            endRecording()
        }
}

class Document(val width: Length?, val height: Length?, val viewBox: ViewBox?)

class ViewBox(val width: Float, val height: Float)

// Units: 1 px, 2 em, 3 ex, 4 in, 5 cm, 6 mm, 7 pt, 8 pc, 9 percent
class Length(val value: Float, val unit: Int) {
    // Absolute units convert at 96 pixels per inch; em, ex and percent give the value as it is
    fun pixels(): Float = when (unit) {
        4 -> value * 96
        5 -> value * 96 / 2.54f
        6 -> value * 96 / 25.4f
        7 -> value * 96 / 72
        8 -> value * 96 / 6
        else -> value
    }
}
