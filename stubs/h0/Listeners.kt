// Stand-in for the media library's listener-set events.
package h0

interface i_2 {
    fun b(listener: Any?)
}

interface h_2 {
    fun e(listener: Any?, flags: e0.m_2)
}
