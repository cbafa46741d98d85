// Stand-in for the transcoder library's audio remixer.
package f6

import java.nio.ShortBuffer

interface a_2 {
    fun c(size: Int): Int

    fun f(input: ShortBuffer, output: ShortBuffer)
}
