// Stand-in for the crypto library's key input.
package N4

interface f_2 {
    fun a(): Any?
}
