// Stand-in for Play services' Task. Type only.
package com.google.android.gms.tasks;

public class Task<T> {
}
