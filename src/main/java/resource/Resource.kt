/*
 * Single-method holder whose get() yields a value, so a lambda can implement it.
 */
package resource

fun interface Resource<T> {
    fun get(): T
}
