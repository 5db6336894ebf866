// Stand-in for the Maps SDK UiSettings (under this name): a is the UI settings delegate (j2.d);
// b sets whether the zoom controls are enabled.
package androidx.lifecycle;

public class p_2 {
    /** The delegate. */
    public final Object a;

    public p_2(Object delegate) {
        a = delegate;
    }

    /** setZoomControlsEnabled. */
    public void b(boolean enabled) {
        ((j2.d) a).zoomControlsEnabled = enabled;
    }
}
