// Stand-in for a configuration type of the library NullCloseable was copied from. Type only: NullCloseable.of
// ignores it.
package app.util2;

public interface Config {
}
