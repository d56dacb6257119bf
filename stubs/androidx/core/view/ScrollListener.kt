// Stand-in for a scroll callback type that AndroidX does not have: the members MediaSupport overrides.
package androidx.core.view

interface ScrollListener {
    fun onScrollProgress(i: Int, i2: Int, i3: Int, i4: Int)

    fun onScrollLimit(i: Int, i2: Int, i3: Int, z: Boolean)
}
