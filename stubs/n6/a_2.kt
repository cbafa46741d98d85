// Stand-in for a marker interface of the Flutter plugin libraries (its package sits just before the Flutter
// engine's); the downloader plugin's merged class implements it.
package n6

interface a_2
