// Stand-in for the media library's format, track group, player and event flags.
package e0

class o_2(@JvmField val s: Int, @JvmField val t: Int)

class Q_2(@JvmField val d: Array<o_2>) {
    @JvmField
    val a = d.size
}

interface K_2

class m_2
