/*
 * Stand-in for the China Telecom one-key (carrier number) sign-in library cn.m4399.login.ct,
 * which can't be had here. See LoginNonPassword for how it answers.
 */
package cn.m4399.login.ct.api;

import android.content.Context;

public class Options {
    Context appContext;

    public Options debuggable(boolean debuggable) {
        return this;
    }

    public Options appContext(Context appContext) {
        this.appContext = appContext;
        return this;
    }
}
