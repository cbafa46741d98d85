// Stand-in for the media library's parser exception.
package e0

import java.io.IOException

class E_2(message: String?, cause: Throwable?) : IOException(message, cause)
