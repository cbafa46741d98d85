// Stand-in for the media library's data-source input stream.
package j0

import java.io.FilterInputStream
import java.io.InputStream

class j(input: InputStream) : FilterInputStream(input)
