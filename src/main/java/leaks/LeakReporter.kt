/*
 * Receives a tracked weak reference and an optional throwable to report as a leak.
 */
package leaks

import tracking.TrackedRef

interface LeakReporter {
    fun reportLeak(weakReference: TrackedRef, th: Throwable?)
}
