// Stand-in for the transport library's clock.
package k4

interface a_2 {
    fun d(): Long
}
