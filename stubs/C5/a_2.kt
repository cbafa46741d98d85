// Stand-in for the Firebase library-version component value.
package C5

class a_2(val name: String, val version: String)
