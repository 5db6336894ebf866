/*
 * Client factory override that casts its options argument to SignInClientOptions and then always
 * throws NullPointerException, so it never returns a client.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

public final class ClientBuilder extends s1.a_2.a_3 {
    @Override
    public final s1.a_2.e_2 a(Context context, Looper looper, u1.d settings, Object object, s1.e_2.a_2 connectionCallbacks, s1.e_2.b_2 failedListener) {
        SignInClientOptions signInOptions = (SignInClientOptions)object;
        throw new NullPointerException();
    }
}
