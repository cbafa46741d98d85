// Stand-in for the transport library's priorities.
package Y3

enum class d_2 {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
