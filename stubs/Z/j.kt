// Stand-in for the work library's constraints tracker (a type only here).
package Z

class j
