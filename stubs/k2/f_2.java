// Stand-in for the Maps SDK TileOverlayOptions: c the tile provider holder, e the z-index.
package k2;

public class f_2 {
    /** The tile provider. */
    public i_2 c;
    /** The z-index. */
    public float e;
}
