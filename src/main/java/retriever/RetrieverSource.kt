/*
 * Contract for pointing a MediaMetadataRetriever at a source given as any object.
 */
package retriever

import android.media.MediaMetadataRetriever

interface RetrieverSource {
    fun setRetrieverSource(mediaMetadataRetriever: MediaMetadataRetriever, obj: Any?)
}
