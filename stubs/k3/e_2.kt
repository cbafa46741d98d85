// Stand-in for a predicate callback of the media player library (its package sits beside that library's text
// classes); the downloader plugin's merged class implements it.
package k3

interface e_2 {
    fun a(): Boolean
}
