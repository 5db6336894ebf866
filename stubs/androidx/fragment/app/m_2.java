// Stand-in for androidx.fragment.app.m_2 (an R8-merged math helper): a is the step (a - b) * c + d.
package androidx.fragment.app;

public final class m_2 {

    public static float a(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
