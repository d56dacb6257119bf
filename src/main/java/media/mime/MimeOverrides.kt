package media.mime

import android.webkit.MimeTypeMap

/**
 * Keys of overrides are bare lowercase extensions, with no leading dot.
 */
object MimeOverrides {
    // Wins over the platform map, which answers audio/mpeg and video/mp2ts for these
    val overrides = mapOf(
        "m4a" to "audio/mp4",
        "ts" to "video/mp2t"
    )

    val mimeTypeMap: MimeTypeMap = MimeTypeMap.getSingleton()
}
