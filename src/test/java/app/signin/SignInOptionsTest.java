/*
 * Checks that any SignInOptions equals the shared instance and hashes the same, and does not equal
 * a plain Object.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class SignInOptionsTest {

    @Test
    public void allOptionsAreEqualAndHashAlike() {
        SignInOptions other = new SignInOptions();
        assertEquals(SignInOptions.instance, other);
        assertEquals(SignInOptions.instance.hashCode(), other.hashCode());
        assertNotEquals(SignInOptions.instance, new Object());
    }
}
