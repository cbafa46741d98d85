// Stand-in for the event-transport library's critical section.
package j4

interface b_2 {
    fun d(): Any?
}
