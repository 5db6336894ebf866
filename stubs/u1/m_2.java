// Stand-in for the Play services Objects helper (u1.m_2): a is Objects.equals.
package u1;

import java.util.Objects;

public final class m_2 {

    public static boolean a(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
