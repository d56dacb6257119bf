/*
 * Checks MimeTypes.getMimeType on paths: the m4a override, an upper-case extension, and null for
 * no extension or an empty one.
 */
package media.mime

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MimeTypesTest {
    @Test
    fun mimeTypeOfPath() {
        assertEquals("audio/mp4", MimeTypes.getMimeType("song.m4a"))
        // The upper-case MKV still resolves, so the extension lookup ignores case.
        assertEquals("video/x-matroska", MimeTypes.getMimeType("clip.MKV"))
        assertNull(MimeTypes.getMimeType("README"))
        assertNull(MimeTypes.getMimeType("clip."))
    }
}
