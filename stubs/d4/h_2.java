// Stand-in for Play services' Task (minified as d4.h_2). Type only.
package d4;

public class h_2<T> {
}
