// Stand-in for the app-compat library's menu-presenter callback.
package m

interface p_2 {
    fun b(menu: j, closeAll: Boolean)

    fun h(menu: j): Boolean
}
