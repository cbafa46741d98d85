// Stand-in for the app-compat library's menu builder (a type only here).
package m

open class j
