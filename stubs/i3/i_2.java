// Stand-in for Play services' RemoteCall (minified as i3.i_2): runs a call on the client and completes the task.
package i3;

public interface i_2 {

    void a(Object client, Object taskCompletionSource);
}
