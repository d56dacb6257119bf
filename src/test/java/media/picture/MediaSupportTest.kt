/*
 * Runs the shared MediaSupport through each of its roles under Robolectric. These roles are
 * pointing an extractor and a retriever at a file slice, sizing a rendered SVG, encoding protocol
 * names, logging leaks, wrapping native loads in hook calls, notifying listeners and creating
 * lists. The media shadows only answer for data registered under the same descriptor, offset and
 * length that the asset carries.
 */
package media.picture

import android.content.res.AssetFileDescriptor
import android.graphics.drawable.PictureDrawable
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import androidx.fragment.app.FragmentHost
import hooks.Hook
import hooks.Hooks
import java.io.File
import listener.Listener
import okhttp3.Protocol
import options.Options
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import resource.Resource
import svg.Document
import svg.Length
import svg.SvgResource
import svg.ViewBox
import tracking.TrackedRef

@RunWith(RobolectricTestRunner::class)
class MediaSupportTest {
    private val support = MediaSupport.getInstance()

    // Bytes 16 to 48 of a temp file, and the key Robolectric's media shadows hold that range under
    private val file = File.createTempFile("media", ".mp4").apply { deleteOnExit() }
    private val asset = AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 16, 32)
    /**
     * This must repeat the asset's offset 16 and length 32, because any other range is a different
     * key and the shadows find nothing.
     */
    private val range = DataSource.toDataSource(asset.fileDescriptor, 16, 32)

    @Test
    fun extractorSeesAssetRange() {
        ShadowMediaExtractor.addTrack(range, MediaFormat.createAudioFormat("audio/flac", 44100, 2), ByteArray(4))
        val extractor = MediaExtractor()
        support.setExtractorSource(extractor, asset)
        assertEquals("audio/flac", extractor.getTrackFormat(0).getString(MediaFormat.KEY_MIME))
        // A path String is refused: the call throws ClassCastException instead of opening the
        // file.
        assertThrows(ClassCastException::class.java) { support.setExtractorSource(extractor, file.path) }
    }

    @Test
    fun retrieverSeesAssetRange() {
        ShadowMediaMetadataRetriever.addMetadata(range, MediaMetadataRetriever.METADATA_KEY_TITLE, "Song")
        val retriever = MediaMetadataRetriever()
        support.setRetrieverSource(retriever, asset)
        assertEquals("Song", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE))
    }

    /**
     * Renders a document through renderDrawable and reads the PictureDrawable's intrinsic size as
     * width, then height.
     */
    private fun size(width: Length?, height: Length?, viewBox: ViewBox?): List<Int> {
        val svg = SvgResource(Document(width, height, viewBox))
        val drawable = support.renderDrawable(Resource { svg }, Options()).get() as PictureDrawable
        return listOf(drawable.intrinsicWidth, drawable.intrinsicHeight)
    }

    @Test
    fun renderDrawableSizes() {
        val box = ViewBox(200f, 100f)
        // With both lengths given, the view box is unused and sizes round up: 10.2 becomes 11 and
        // 20.7 becomes 21.
        assertEquals(listOf(11, 21), size(Length(10.2f, 1), Length(20.7f, 1), box))
        // A missing height follows the view box ratio: 100 × 100/200 = 50, and likewise a missing
        // width gives 100 × 200/100 = 200.
        assertEquals(listOf(100, 50), size(Length(100f, 1), null, box))
        assertEquals(listOf(200, 100), size(null, Length(100f, 1), box))
        // A percent height (unit 9) counts as missing, so the result is 50 from the view box, not
        // 30.
        assertEquals(listOf(100, 50), size(Length(100f, 1), Length(30f, 9), box))
        // With no view box, a missing dimension cannot be derived, so the size falls back to 512
        // by 512 and the given width is ignored.
        assertEquals(listOf(512, 512), size(Length(100f, 1), null, null))
    }

    @Test
    fun encodeProtocols() {
        // HTTP_1_0 is dropped, and each remaining name goes out as a two-byte length (8, then 2)
        // followed by its bytes.
        val bytes = MediaSupport.encodeProtocols(listOf(Protocol.HTTP_1_0, Protocol.HTTP_1_1, Protocol.HTTP_2))
        assertEquals("\u0000\u0008http/1.1\u0000\u0002h2", String(bytes))
        assertEquals(listOf("h2", "http/1.1"), MediaSupport.protocolNames(listOf(Protocol.HTTP_2, Protocol.HTTP_1_0, Protocol.HTTP_1_1)))
        assertEquals(0, MediaSupport.encodeProtocols(emptyList()).size)
    }

    @Test
    fun reportLeakWarns() {
        support.reportLeak(TrackedRef("clip"), null)
        support.reportLeak(TrackedRef(null), null)
        val logs = ShadowLog.getLogsForTag("Tracker").map { "${it.type} ${it.msg}" }
        // Type 5 is Log.WARN, and the line ends with the referent's class name.
        assertTrue(logs[0], logs[0].matches(Regex("5 Finalized without closing: \\w+ \\w+ \\(type = java.lang.String\\)")))
        // A cleared reference logs its type as null rather than failing.
        assertTrue(logs[1], logs[1].endsWith("(type = null)"))
    }

    @Test
    fun loadNativeLibraryPairsHookCalls() {
        val calls = ArrayList<String>()
        Hooks.hooks.set(arrayOf(object : Hook {
            override fun onVMRefUpdateStart(i: Int) { calls += "start $i" }
            override fun onVMRefUpdateFinish() { calls += "finish" }
        }))
        // This load is expected not to throw, and the hook still records start with the given
        // number, then finish.
        support.loadNativeLibrary(7, System.getProperty("java.home") + "/lib/libj2gss.so")
        assertThrows(UnsatisfiedLinkError::class.java) { support.loadNativeLibrary(8, file.path + ".so") }
        // Finish follows even the failed load, so every start here is paired with a finish.
        assertEquals(listOf("start 7", "finish", "start 8", "finish"), calls)
    }

    @Test
    fun notifyListenersHandsOnHostAndSupport() {
        val host = object : FragmentHost {}
        val seen = ArrayList<Any?>()
        // Listeners run in list order, and each is given the host and this same support.
        support.notifyListeners(host, listOf(Listener { h, s -> seen.addAll(listOf(h, s)) }, Listener { h, _ -> seen += h }))
        assertEquals(listOf(host, support, host), seen)
    }

    @Test
    fun poolAndSharedInstance() {
        val list = support.create()
        assertTrue(list.isEmpty())
        // create() returns a new empty list per call, while getInstance keeps returning one
        // object.
        assertNotSame(list, support.create())
        assertSame(support, MediaSupport.getInstance())
    }
}
