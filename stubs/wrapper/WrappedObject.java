// Stand-in for Play services' object wrapper (IObjectWrapper). Type only.
package wrapper;

public interface WrappedObject {
}
