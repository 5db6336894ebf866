// Stand-in for the appcompat DrawerArrowDrawable: a placeholder, one solid grey square of 24 dp
// that carries the word Menu.
package g;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class d extends ShapeDrawable {
    private final Paint word = new Paint(Paint.ANTI_ALIAS_FLAG);

    public d(Context context) {
        super(new RectShape());
        getPaint().setColor(Color.GRAY);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (24 * density);
        setIntrinsicWidth(size);
        setIntrinsicHeight(size);
        word.setColor(Color.BLACK);
        word.setTypeface(Typeface.DEFAULT_BOLD);
        word.setTextSize(7.5f * density);
        word.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Draws a grey square with the word Menu, unlike appcompat's DrawerArrowDrawable, which
        // draws three bars that turn into an arrow.
        canvas.drawText("Menu", getBounds().exactCenterX(), getBounds().exactCenterY() - (word.ascent() + word.descent()) / 2, word);
    }
}
