// Stand-in for the Maps SDK tile-overlay delegate: an overlay on an i2.a_2 map, with the options
// it was added with.
package f2;

public class d {
    public final i2.a_2 map;
    public final k2.f_2 options;

    public d(i2.a_2 map, k2.f_2 options) {
        this.map = map;
        this.options = options;
    }
}
