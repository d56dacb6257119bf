package logging

import android.util.Log

object Logger {
    // Writes the formatted message to Android's log as a warning, tagged with the class's simple name
    fun log(cls: Class<*>, format: String, vararg args: Any?) {
        // A stray % in format throws even when no args are passed.
        Log.w(cls.simpleName, String.format(format, *args))
    }
}
