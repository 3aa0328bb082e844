/*
 * Stand-in for the SDK's shaded HTTP library (obfuscated names kept): the result callback base
 * (its real name is not in the SDK's source). Called on the main thread.
 */
package com.welvaren.xutils.http.a;

import com.welvaren.xutils.c.b;
import com.welvaren.xutils.http.f;

public abstract class d {
    /** A 2xx answer. */
    public abstract void a(f response);

    /** No answer, or a non-2xx one. */
    public abstract void a(b error, String msg);
}
