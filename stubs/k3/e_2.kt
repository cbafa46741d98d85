// Stand-in for a library's predicate callback.
package k3

interface e_2 {
    fun a(): Boolean
}
