/*
 * Deprecated single-method interface that takes a boolean and returns a Task that yields a
 * GetTokenResult.
 */
package com.google.firebase.d;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GetTokenResult;

@Deprecated
public interface b_2 {
    Task<GetTokenResult> a(boolean refresh);
}
