/*
 * Single-method callback given a possibly null host and the MediaSupport instance.
 */
package listener

import androidx.fragment.app.FragmentHost
import media.picture.MediaSupport

fun interface Listener {
    fun onNotify(host: FragmentHost?, mediaSupport: MediaSupport)
}
