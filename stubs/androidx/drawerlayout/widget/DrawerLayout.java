// Stand-in for the androidx DrawerLayout: a FrameLayout whose children with a start or end
// layout_gravity are drawers, hidden while closed; its listener hears each open and close.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private DrawerListener listener;

    /**
     * There are only two callbacks here; the androidx interface also has onDrawerSlide and
     * onDrawerStateChanged.
     */
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i))) getChildAt(i).setVisibility(GONE);
        }
    }

    private int side(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity != LayoutParams.UNSPECIFIED_GRAVITY
                && (side(gravity) == Gravity.LEFT || side(gravity) == Gravity.RIGHT);
    }

    /** The drawer on the side that gravity names, or null. */
    public View e(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && side(((LayoutParams) child.getLayoutParams()).gravity) == side(gravity)) {
                return child;
            }
        }
        return null;
    }

    /** isDrawerOpen. */
    public boolean n(View drawer) {
        return drawer.getVisibility() == VISIBLE;
    }

    /** Closes every open drawer. */
    public void b() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && n(child)) closeDrawer(child);
        }
    }

    /**
     * Shows the drawer at once and calls the listener straight away, whereas androidx slides it in
     * and calls onDrawerOpened only once it settles.
     */
    public void openDrawer(View drawer) {
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
        if (listener != null) listener.onDrawerOpened(drawer);
    }

    public void closeDrawer(View drawer) {
        drawer.setVisibility(GONE);
        if (listener != null) listener.onDrawerClosed(drawer);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }
}
