// Stand-in for the media library's load data and pending format update.
package B0

class y_2(@JvmField val c: Int, @JvmField val e: Int, @JvmField val f: Any?)

class j0_2(val format: e0.o_2, val selection: Int, val label: String, val kind: Int)
