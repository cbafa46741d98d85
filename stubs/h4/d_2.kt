// Stand-in for the transport scheduler's job flags.
package h4

enum class d_2 {
    NETWORK_UNMETERED,
    DEVICE_IDLE,
    DEVICE_CHARGING
}
