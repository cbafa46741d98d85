// Stand-in for the event-transport library's uploader: its event stores.
package h4

class h_2(@JvmField val c: Any?, @JvmField val i: Any?)
