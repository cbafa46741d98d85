// Stand-in for the Firebase component runtime: a component and its factory.
package i5

interface e_2 {
    fun g(container: W4.F_2): Any?
}

class b_2(@JvmField val f: e_2)
