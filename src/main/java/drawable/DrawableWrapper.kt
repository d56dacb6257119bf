/*
 * Holds one Drawable and returns that same object from get().
 */
package drawable

import android.graphics.drawable.Drawable
import resource.Resource

class DrawableWrapper(private val drawable: Drawable) : Resource<Drawable> {
    override fun get(): Drawable = drawable
}
