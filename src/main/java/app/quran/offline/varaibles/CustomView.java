package app.quran.offline.varaibles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomView extends AppCompatTextView {

    public CustomView(Context context) {
        this(context, null);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the view and draws a centred circle in the background colour; the text itself is not drawn
        int color = ((ColorDrawable) getBackground()).getColor();
        Paint paint = new Paint();
        paint.setColor(color);
        // Paints the whole canvas first, so the circle drawn next sits on top of this fill.
        canvas.drawColor(Color.parseColor("#e2e2d3"));
        // The radius is a fixed 100 pixels, so the circle is clipped on views smaller than 200
        // pixels across.
        canvas.drawCircle(canvas.getWidth()/2, canvas.getHeight()/2, 100, paint);
    }

}
