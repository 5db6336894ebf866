// Stand-in for the appcompat DrawerArrowDrawable: a placeholder, one solid grey square of 24 dp.
package g;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class d extends ShapeDrawable {

    public d(Context context) {
        super(new RectShape());
        getPaint().setColor(Color.GRAY);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        setIntrinsicWidth(size);
        setIntrinsicHeight(size);
    }
}
