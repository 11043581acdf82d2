// Stand-in for Play services' TaskCompletionSource.
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {

    private T result;

    /** Sets the task's result. */
    public void setResult(T result) {
        this.result = result;
    }
}
