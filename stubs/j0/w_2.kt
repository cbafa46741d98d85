// Stand-in for the media library's analytics events: the flags and their event times.
package j0

class w_2(val flags: e0.m_2, val eventTimes: Any?)
