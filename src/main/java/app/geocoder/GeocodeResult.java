package app.geocoder;

/**
 * One place found by a search: its tidied address and coordinates.
 */
public final class GeocodeResult {
    public final String address;
    public final double latitude;
    public final double longitude;

    public GeocodeResult(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
