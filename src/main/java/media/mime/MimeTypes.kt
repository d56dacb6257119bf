/*
 * Turns a path into a MIME type using the lowercased text after its last dot, trying the overrides
 * first, then the platform map.
 */
package media.mime

import java.util.Locale

object MimeTypes {
    // Consulted last, when neither the overrides nor the platform map know the extension
    @JvmField
    val EXTENSION_MIME_TYPES = mapOf<String, String>(
        "mkv" to "video/x-matroska",
        "glb" to "model/gltf-binary"
    ) 


    @JvmStatic
    fun getMimeType(path : String): String? {
        // No dot, or a dot at the very end as in "clip.", yields null.
        return path.lastIndexOf('.')
            .takeIf { (it >= 0) && (it != path.length - 1) }
            ?.let { path.substring(it + 1) } 
            ?.let { ext -> 
                val lz = ext.lowercase(Locale.US);
                MimeOverrides.overrides[lz]  
                    ?: MimeOverrides.mimeTypeMap.getMimeTypeFromExtension(lz)
                    ?: EXTENSION_MIME_TYPES[lz]
            }
    }
}
