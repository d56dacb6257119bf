/*
 * Pool contract: create() makes a new object, and onRelease() signals a release.
 */
package media.picture

interface ObjectPool<T> {
    fun create(): T

    fun onRelease()
}
