// Stand-in for the Play-services fused location client: it keeps the mock mode and the mock
// location it is given.
package h2;

import android.content.Context;
import android.location.Location;

public class a_2 {
    public final Context context;
    public boolean mockMode;
    public Location mockLocation;

    public a_2(Context context) {
        this.context = context;
    }

    /** setMockMode. */
    public void e(boolean mockMode) {
        this.mockMode = mockMode;
    }

    /** setMockLocation. */
    public void d(Location location) {
        mockLocation = location;
    }
}
