// Stand-in for a library's marker interface.
package n6

interface a_2
