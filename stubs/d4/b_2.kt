// Stand-in for the transport library's provider of a value.
package d4

interface b_2 {
    fun get(): Any
}
