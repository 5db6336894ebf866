// Stand-in for the Maps SDK wrapper that holds a TileProvider for TileOverlayOptions.
package k2;

public class i_2 {
    public final Object provider;

    public i_2(Object provider) {
        this.provider = provider;
    }
}
