// Stand-in for the collection library's array map.
package s

class e_2 : java.util.HashMap<Any?, Any?>()
