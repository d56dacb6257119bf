package hooks

import java.util.concurrent.atomic.AtomicReference

/**
 * A failed load still brings onVMRefUpdateFinish after its start.
 */
interface Hook {
    fun onVMRefUpdateStart(i: Int)

    fun onVMRefUpdateFinish()
}

object Hooks {
    // Set by callers; each hook sees the start and finish of every native library load
    val hooks = AtomicReference<Array<Hook>?>()
}
