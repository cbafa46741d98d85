// Stand-in for the media library's utilities: the xs:dateTime parser and ceiling division.
package h0

object u_2 {
    @JvmStatic
    fun O(value: String?): Long {
        // TODO(media)
        throw UnsupportedOperationException("O")
    }

    @JvmStatic
    fun f(numerator: Int, denominator: Int): Int = (numerator + denominator - 1) / denominator
}
