/*
 * Turns a Path into an easing curve by reading it as y = f(x). The constructor samples the path at
 * evenly spaced distances along its length into parallel x and y arrays. getInterpolation
 * binary-searches the x array for the two samples around the input and builds the output from
 * their y values, so x must not decrease along the path.
 */
package animation.path;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

import androidx.fragment.app.m_2;

public final class PathInterpolator implements Interpolator {
    // Sampling step along the path length.
    private final static float FLATNESS = 0.002f;

    private final float[] xValues;
    private final float[] yValues;

    public PathInterpolator(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float pathLength = pathMeasure.getLength();
        // One sample per 0.002 of path length plus the end point. For example, a path of length
        // 1.0 gives 501 samples and 500 equal gaps.
        int numPoints = (int) (pathLength / FLATNESS) + 1;
        xValues = new float[numPoints];
        yValues = new float[numPoints];
        float[] coordinates = new float[2];
        for (int i = 0; i < numPoints; i++) {
            // The first sample falls at distance 0 and the last exactly at pathLength.
            float distance = (i * pathLength) / (numPoints - 1);
            // Only the position is needed, so no tangent array is passed.
            pathMeasure.getPosTan(distance, coordinates, null);

            xValues[i] = coordinates[0];
            yValues[i] = coordinates[1];
        }
    }


    @Override
    public float getInterpolation(float input) {
        // Inputs at or past either end return exactly 0 or 1 without searching.
        if (input <= 0.0f) return 0.0f;
        else if (input >= 1.0f) {
            return 1.0f;
        } else {
            int pos = 0;
            int rightPos = xValues.length - 1;

            // Narrows the range while keeping xValues[pos] <= input < xValues[rightPos] until the
            // two indices are neighbours. With 501 samples, the first center is 250.
            while ((rightPos - pos) > 1) {
                int center = (pos + rightPos) / 2;

                if (input < xValues[center]) {
                    rightPos = center;
                } else {
                    pos = center;
                }
            }

            // values between xValues[pos] and xValues[rightPos]
            float slope = xValues[rightPos] - xValues[pos];

            // Two samples with the same x would make t divide by zero, so the lower sample's y is
            // returned instead.
            if (slope == 0.0f) {
                return yValues[pos];
            } else {
                // This is the fraction of the way between the two samples. For example, with x
                // values 0.4 and 0.402 and input 0.401, t = 0.5.
                float t = (input - xValues[pos]) / slope;

                return m_2.a(yValues[rightPos], yValues[pos], t, yValues[pos]);
            }
        }
    }
}
