/*
 * Bundles several callbacks in one object. Many overrides do nothing, while others point media
 * readers at an asset's byte range, log tracked references finalized without closing, load a
 * native library between hook calls, and render SVG resources as picture drawables. The companion
 * holds a lazily made shared instance, a Dalvik check, and helpers that turn a protocol list into
 * length-prefixed bytes.
 */
package media.picture

import extractor.ExtractorSource
import okio.Buffer
import drawable.DrawableWrapper
import items.ItemChangeListener
import renderer.DrawableRenderer
import retriever.RetrieverSource
import svg.SvgResource
import androidx.core.view.ScrollListener
import androidx.fragment.app.FragmentHost
import leaks.LeakReporter
import listener.Listener
import logging.Logger
import tracking.NativeLoader
import tracking.TrackedRef
import tracking.Tracker
import hooks.Hooks
import okhttp3.Protocol
import options.Options
import resource.Resource
import android.content.res.AssetFileDescriptor
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import java.util.ArrayList
import kotlin.math.ceil

class MediaSupport : ObjectPool<ArrayList<Any?>>, ItemChangeListener, ExtractorSource, RetrieverSource, ScrollListener, LeakReporter, NativeLoader, DrawableRenderer {

    override fun getEventName(): String {
        return "topNativeFocusChange"
    }

    override fun getFocusHandlerName(): String {
        return "onNativeFocusChange"
    }

    override fun onItemChanged(i: Int, obj: Any?) {
    }

    override fun onRelease() {
    }

    override fun onDetached() {
    }

    /**
     * Each call makes a new empty list for the pool to hand out.
     */
    override fun create(): ArrayList<Any?> {
        return ArrayList()
    }

    override fun setExtractorSource(mediaExtractor: MediaExtractor, obj: Any?) {
        // The cast fails for anything but an AssetFileDescriptor, and offset and length limit
        // reading to the asset's own range within the descriptor.
        val assetFileDescriptor = obj as AssetFileDescriptor
        mediaExtractor.setDataSource(assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length)
    }

    override fun reportLeak(weakReference: TrackedRef, th: Throwable?) {
        // Both identity hashes print in hex, and the referent's class name is null-safe when
        // value() returns nothing.
        Logger.log(Tracker::class.java, "Finalized without closing: %x %x (type = %s)", System.identityHashCode(this), System.identityHashCode(weakReference), weakReference.value()?.javaClass?.name)
    }

    override fun onScrollProgress(i: Int, i2: Int, i3: Int, i4: Int) {
    }

    override fun setRetrieverSource(mediaMetadataRetriever: MediaMetadataRetriever, obj: Any?) {
        val assetFileDescriptor = obj as AssetFileDescriptor
        mediaMetadataRetriever.setDataSource(assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length)
    }

    fun loadNativeLibrary(i: Int, path: String) {
        // Every hook gets its start call with the same number before loading, and a missing hook
        // array counts as no hooks.
        for (hook in Hooks.hooks.get() ?: emptyArray()) {
            hook.onVMRefUpdateStart(i)
        }
        // The finally block makes each hook get its finish call even when System.load throws.
        try {
            System.load(path)
        } finally {
            for (hook in Hooks.hooks.get() ?: emptyArray()) {
                hook.onVMRefUpdateFinish()
            }
        }
    }

    fun notifyListeners(host: FragmentHost?, listeners: List<Listener>?) {
        // A null list throws here, and listeners are told in list order, each getting the host and
        // this object.
        listeners!!.forEach { t: Listener -> t.onNotify(host, this) }
    }


    override fun renderDrawable(res: Resource<SvgResource>, options: Options): Resource<Drawable> {
        val tres = res.get()
        val dom = tres.document;
        // A resource without a document throws here.
        val viewBox = dom!!.viewBox
        val width = dom.width
        val height = dom.height

        // Declared size when both sides have a usable unit, else the missing side follows the view box ratio
        var picture = if ((width != null) && (width.unit != 9) && (height != null) && (height.unit != 9)) {
            tres.renderPicture(ceil(width.pixels().toDouble()).toInt(), ceil(height.pixels() .toDouble()).toInt())  
        } else if ((width != null) && (viewBox != null)) {
            // Height keeps the view box ratio: width 100 with a 200 by 50 view box gives 100 * 50
            // / 200 = 25, so the picture is 100 x 25, and fractions round up.
            val h = width.pixels() * viewBox.height / viewBox.width
            tres.renderPicture(ceil(width.pixels().toDouble()).toInt(), ceil(h.toDouble()).toInt()) 
        } else if ((height != null) && (viewBox != null)) {
            // Reached only when width is missing, as the branch above takes every set width with a
            // view box.
            val w = height.pixels() * viewBox.width / viewBox.height
            tres.renderPicture(ceil(w.toDouble()).toInt(), ceil(height.pixels().toDouble()).toInt()) 
        } else {
            // Neither side can be worked out, so a fixed square is drawn.
            tres.renderPicture(512, 512)
        }
        val drawable = PictureDrawable(picture)
        return DrawableWrapper(drawable)
    }

    override fun onScrollLimit(i: Int, i2: Int, i3: Int, z: Boolean) {
    }

    
    companion object {
        
        @JvmStatic
        fun encodeProtocols(list: List<Protocol>): ByteArray {
            // Each name is written as a two-byte big-endian length followed by its UTF-8 text, so
            // a four-character name becomes 00 04 and then its four bytes. The whole buffer is
            // then read out.
            val buffer: Buffer = Buffer()
            for (protocolName: String in protocolNames(list)) {
                buffer.writeShort(protocolName.length)
                buffer.writeUtf8(protocolName)
            }
            return buffer.readByteArray(buffer.size)
        }

        @JvmStatic
        fun protocolNames(protocols: List<Protocol>): ArrayList<String> {
            // HTTP_1_0 is dropped, and the rest keep their order before being turned into strings.
            val result = ArrayList<Protocol>()
            for (protocol: Protocol in protocols) {
                if (protocol === Protocol.HTTP_1_0) continue
                result.add(protocol)
            }
            
            return result.mapTo(ArrayList(result.size)) { obj: Protocol -> obj.toString() }
        }

        /**
         * Shared object filled by the first getInstance call.
         */
        @JvmField
        var instance : MediaSupport? = null 
        
        @JvmStatic
        @Synchronized
        fun getInstance() : MediaSupport {
            // Synchronization makes concurrent first calls of getInstance create one object.
            if (instance == null)
                instance = MediaSupport()
            return instance!!;
        }

        @JvmStatic
        fun isDalvik() : Boolean {
            // True only when the VM name property equals exactly Dalvik, and a missing property
            // gives false.
            return ("Dalvik" == System.getProperty("java.vm.name"))
        }
       
    }
}
