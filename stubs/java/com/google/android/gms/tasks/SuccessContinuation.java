// Stand-in for Play services tasks (com.google.android.gms:play-services-tasks): only the types the code names.
package com.google.android.gms.tasks;

public interface SuccessContinuation<T, R> {
    Task<R> then(T result);
}
