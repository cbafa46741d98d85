// Stand-in for the security library's list of detected system property entries: a device without findings gives none.
package h1

class i_2 {
    fun a(): List<Any?> = emptyList()
}
