// Stand-in for the profile installer's diagnostics callback.
package u1

interface a_2 {
    fun o(index: Int, value: Any?)
}
