// Stand-in for the appcompat ActionBarDrawerToggle: the toolbar's navigation icon (c, a g.d)
// opens and closes the start drawer of b; a() and b() are the opened and closed hooks.
package e;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class c_2 implements DrawerLayout.DrawerListener {
    public final ToolbarDelegate a;
    public final DrawerLayout b;
    public final g.d c;
    /** drawerIndicatorEnabled. */
    public boolean e_4 = true;
    /** Set once the missing-navigation warning has been logged. */
    public boolean h;

    /** Puts the indicator on the toolbar. */
    public static class ToolbarDelegate {
        private final Toolbar toolbar;

        ToolbarDelegate(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        /** Whether the navigation button can show: the toolbar is visible. */
        public boolean c() {
            return toolbar.getVisibility() == View.VISIBLE;
        }

        /** setActionBarUpIndicator. */
        public void a(g.d indicator, int contentDescription) {
            toolbar.setNavigationIcon(indicator);
            toolbar.setNavigationContentDescription(contentDescription);
        }
    }

    public c_2(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        a = new ToolbarDelegate(toolbar);
        b = drawerLayout;
        c = new g.d(activity);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View drawer = b.e(Gravity.START);
                if (!e_4 || drawer == null) return;
                if (b.n(drawer)) {
                    b.closeDrawer(drawer);
                } else {
                    b.openDrawer(drawer);
                }
            }
        });
    }

    /** setPosition: 0 closed, 1 open, kept as the indicator's level. */
    public void e(float position) {
        c.setLevel((int) (position * 10000));
    }

    /** Drawer opened. */
    public void a() {
    }

    /** Drawer closed. */
    public void b() {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        e(1f);
        a();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        e(0f);
        b();
    }
}
