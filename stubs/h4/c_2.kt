// Stand-in for the transport scheduler's configuration of one priority.
package h4

class c_2(val delta: Long, val maxAllowedDelay: Long, val flags: Set<d_2>)
