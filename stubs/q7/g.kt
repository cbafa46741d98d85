// Stand-in for the Kotlin runtime's coroutine-context key marker.
package q7

interface g
