/*
 * Holds one shared client key and client builder; its static block constructs "profile" and
 * "email" Scope objects without keeping references to them.
 */
package app.signin;

import com.google.android.gms.common.api.Scope;

public final class SignInScopes {
    public static final SignInClientKey clientKey = new SignInClientKey();
    public static final ClientBuilder clientBuilder = new ClientBuilder();

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
