// Stand-in for the Maps SDK TileOverlay: wraps the overlay delegate f2.d; a() removes it from
// its map.
package k2;

public class e_2 {
    public final f2.d delegate;

    public e_2(f2.d delegate) {
        this.delegate = delegate;
    }

    /** remove. */
    public void a() {
        delegate.map.tileOverlays.remove(delegate);
    }
}
