// Stand-in for the I/O library's byte string: the bytes and their cached UTF-8 text.
package s8

class i_2(val data: ByteArray) {
    var o: String? = null
}
