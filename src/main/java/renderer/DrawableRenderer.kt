/*
 * Turns a held SVG resource plus render options into a held Drawable resource.
 */
package renderer

import android.graphics.drawable.Drawable
import options.Options
import resource.Resource
import svg.SvgResource

interface DrawableRenderer {
    fun renderDrawable(res: Resource<SvgResource>, options: Options): Resource<Drawable>
}
