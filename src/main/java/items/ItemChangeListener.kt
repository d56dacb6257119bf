/*
 * Callback given an index and a value on change, plus a detach notice.
 */
package items

interface ItemChangeListener {
    fun onItemChanged(i: Int, obj: Any?)

    fun onDetached()
}
