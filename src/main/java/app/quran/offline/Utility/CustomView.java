/*
 * Text view that paints a fixed light background with a centred circle in its own background
 * colour, in place of its text.
 */
package app.quran.offline.Utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomView extends androidx.appcompat.widget.AppCompatTextView {

    public CustomView(Context context) {
        this(context, null);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background must be a ColorDrawable. Any other drawable throws ClassCastException
        // here, and a missing background throws NullPointerException.
        ColorDrawable viewColor = (ColorDrawable) getBackground();
        int colorId = viewColor.getColor();
        Paint paint =new Paint();

        paint.setColor( colorId);
        canvas.drawColor(Color.parseColor("#e2e2d3"));

        // The radius is 100 pixels whatever the view's size. super.onDraw is never called, so the
        // text is not drawn.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, 100, paint);
    }
}
