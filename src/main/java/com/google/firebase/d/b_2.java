package com.google.firebase.d;

import com.google.android.gms.f.h_2;
import com.google.firebase.auth.s;

@Deprecated
public interface b_2 {
    /**
     * Deprecated; what refresh changes is up to each implementation.
     */
    h_2<s> a(boolean refresh);
}
