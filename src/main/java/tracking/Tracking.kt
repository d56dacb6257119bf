package tracking

import java.lang.ref.WeakReference

interface NativeLoader {
    fun getEventName(): String

    fun getFocusHandlerName(): String
}

// Its class object tags the leak lines
class Tracker

// A weak reference to a tracked object; value() is null once the object is gone
class TrackedRef(obj: Any?) : WeakReference<Any>(obj) {
    /**
     * Null both when built with null and after the referent is collected.
     */
    fun value(): Any? = get()
}
