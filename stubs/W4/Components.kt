// Stand-in for the Firebase component container and the crypto primitive factory types.
package W4

interface F_2 {
    fun a(type: Class<*>): Any?
}

interface E_2 {
    fun a(): Any?
}

interface D {
    fun a(input: Any?, key: Any?): Any?
}
