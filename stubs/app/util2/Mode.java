// Stand-in for a mode type of the library NullCloseable was copied from. Type only: NullCloseable ignores it.
package app.util2;

public interface Mode {
}
