// Stand-in for the Play services task library: a task and its continuation and completion callbacks.
package G4

open class i_2

interface a_2 {
    fun h(task: i_2): Any?
}

interface d_2 {
    fun o(task: i_2)
}
