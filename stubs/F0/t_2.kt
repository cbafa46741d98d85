// Stand-in for the media library's loader response parser.
package F0

import android.net.Uri
import java.io.IOException

interface t_2 {
    @Throws(IOException::class)
    fun g(uri: Uri, stream: j0.j): Any
}
