// Stand-in for the Play services sign-in Scope: a scope URI and its version, which nothing reads.
package com.google.android.gms.common.api;

public final class Scope {

    public Scope(int versionCode, String scopeUri) {
    }
}
