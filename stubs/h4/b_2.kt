// Stand-in for the transport scheduler's configuration: the clock and one entry per priority.
package h4

class b_2(val clock: k4.a_2, val values: Map<Y3.d_2, c_2>)
