// Stand-in for the work library's constraint listener (a type only here).
package c2;

public interface a_2 {
}
