// Stand-in for the event-transport library's transport context and its builder.
package b4

class i_2(@JvmField val a: String, @JvmField val b: ByteArray?, @JvmField val c: Y3.d_2) {
    class Builder {
        private var backend: String = ""

        @JvmField
        var p: Y3.d_2 = Y3.d_2.DEFAULT

        @JvmField
        var o: ByteArray? = null

        fun H(name: String): Builder {
            backend = name
            return this
        }

        fun m(): i_2 = i_2(backend, o, p)
    }

    companion object {
        @JvmStatic
        fun a(): Builder = Builder()
    }
}
