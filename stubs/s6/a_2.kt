// Stand-in for a no-argument callback of the Flutter plugin libraries (its package sits just before the Flutter
// engine's); the downloader plugin's merged class implements it.
package s6

interface a_2 {
    fun k()
}
