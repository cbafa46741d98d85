// Stand-in for the media library's track selector: its parameters, track infos and the track-info factory.
package E0

import com.google.common.collect.ImmutableList

interface o_2 {
    fun k(index: Int, group: e0.Q_2, support: IntArray): ImmutableList<Any>
}

class k_2(@JvmField val e: Int, @JvmField val f: Int, @JvmField val g: Boolean)

class q_2(
    val rendererIndex: Int,
    val group: e0.Q_2,
    val trackIndex: Int,
    val parameters: k_2,
    val support: Int,
    val mixedSupport: Int,
    val suitable: Boolean
)

class n_2(
    val rendererIndex: Int,
    val group: e0.Q_2,
    val trackIndex: Int,
    val parameters: k_2,
    val support: Int,
    val language: String
)
