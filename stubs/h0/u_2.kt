// Stand-in for the media library's utilities: the xs:dateTime parser.
package h0

object u_2 {
    @JvmStatic
    fun O(value: String?): Long {
        // TODO(media)
        throw UnsupportedOperationException("O")
    }
}
