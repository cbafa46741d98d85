// Stand-in for a library's no-argument callback.
package s6

interface a_2 {
    fun k()
}
