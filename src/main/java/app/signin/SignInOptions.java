/*
 * Shared singleton options object whose equals passes only null pairs to m_2.a, so the outcome
 * never depends on either instance's state, and whose hashCode hashes fixed values, making it
 * identical for every instance.
 */
package app.signin;

import java.util.Arrays;

import u1.m_2;

public final class SignInOptions implements s1.a_2.c_2 {
    public static final SignInOptions instance = new SignInOptions();

    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof SignInOptions))
            return false;
        return m_2.a(null, null) && m_2.a(null, null) && m_2.a(null, null) && m_2.a(null, null) && m_2.a(null, null);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.FALSE, false, null, false, false, null, null, null, null});
    }
}
