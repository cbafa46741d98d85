// Stand-in for the security library's list of detected system property entries.
package h1

class i_2 {
    fun a(): List<Any?> {
        // TODO(security-checks)
        throw UnsupportedOperationException("a")
    }
}
