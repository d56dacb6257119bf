/*
 * Contract for pointing a MediaExtractor at a source given as any object.
 */
package extractor

import android.media.MediaExtractor

interface ExtractorSource {
    fun setExtractorSource(mediaExtractor: MediaExtractor, obj: Any?)
}
