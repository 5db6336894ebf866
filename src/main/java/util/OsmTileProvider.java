package util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The OpenStreetMap tile source of the map's tile overlay: the tile size in pixels and a URL
 * template whose {x}, {y} and {z} are filled in for each tile.
 */
public class OsmTileProvider {
    public final int width;
    public final int height;
    public final String urlTemplate;

    public OsmTileProvider(int width, int height, String urlTemplate) {
        this.width = width;
        this.height = height;
        this.urlTemplate = urlTemplate;
    }

    /** The URL of one tile, or null when the filled template is not a valid URL. */
    public URL getTileUrl(int x, int y, int zoom) {
        String url = urlTemplate
                .replace("{x}", String.valueOf(x))
                .replace("{y}", String.valueOf(y))
                .replace("{z}", String.valueOf(zoom));
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
