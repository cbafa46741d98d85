// Stand-in for the event-transport library's reasons a log event is dropped.
package e4

enum class c_2 {
    INVALID_PAYLOD
}
