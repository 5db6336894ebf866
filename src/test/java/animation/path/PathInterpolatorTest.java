/*
 * Checks this package's PathInterpolator against the platform
 * android.view.animation.PathInterpolator, running on Robolectric native graphics and using the
 * same cubic curve for both. One test compares sample points, and the other checks inputs outside
 * 0..1 and points close to the ends.
 */
package animation.path;

import static org.junit.Assert.assertEquals;

import android.graphics.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PathInterpolatorTest {

    private static Path curve() {
        Path path = new Path();
        // With no moveTo the curve starts at the origin and runs through control points (0.4, 0)
        // and (0.2, 1) to (1, 1).
        path.cubicTo(0.4f, 0f, 0.2f, 1f, 1f, 1f);
        return path;
    }

    @Test
    public void followsThePathLikeThePlatform() {
        PathInterpolator interpolator = new PathInterpolator(curve());
        android.view.animation.PathInterpolator platform =
                new android.view.animation.PathInterpolator(curve());
        for (float x : new float[] {0.1f, 0.3f, 0.5f, 0.8f}) {
            assertEquals(platform.getInterpolation(x), interpolator.getInterpolation(x), 0.01f);
        }
    }

    @Test
    public void endsAreZeroAndOne() {
        PathInterpolator interpolator = new PathInterpolator(curve());
        // Inputs outside 0..1 must give exactly 0 and 1, while points just inside the ends may be
        // off by up to 0.01.
        assertEquals(0f, interpolator.getInterpolation(-0.5f), 0f);
        assertEquals(1f, interpolator.getInterpolation(1.5f), 0f);
        assertEquals(0f, interpolator.getInterpolation(0.0001f), 0.01f);
        assertEquals(1f, interpolator.getInterpolation(0.9999f), 0.01f);
    }
}
