/*
 * Shows a page image and, when a list of ayah rectangles is set, paints each one as a translucent
 * blue box scaled by scalew and scaleh. In landscape it then scrolls the main activity to the
 * first box; in portrait it moves a separate pointer ImageView, taken from the view's tag, beside
 * the middle of the boxes. Highlighting happens inside onDraw only when the "selectpointer" user
 * setting is on, and every draw ends by clearing draw and re-arming drawPointer. Touches go to a
 * gesture detector whose single and double taps call back into Utility.mainActivity.
 */
package app.quran.offline;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.GestureDetectorCompat;

import app.quran.offline.Utility.Utility;
import app.quran.offline.varaibles.ayahPixel;

import java.util.Iterator;
import java.util.List;

public class MyImageView extends AppCompatImageView {

	Paint paint = new Paint();
	/**
	 * Maps each channel c to 255 - c and keeps alpha, so the matrix inverts colors; the filter
	 * built from it in init() is stored as ColorFilter_Inverted.
	 */
	ColorMatrix colorMatrix_Inverted = new ColorMatrix(new float[] { -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 });
	ColorFilter ColorFilter_Inverted;
	int backgroundColor;
	boolean draw;
	boolean drawPointer;
	/**
	 * Regions to highlight, in page-image units; x and width are multiplied by scalew, y and
	 * height by scaleh before drawing. Null or empty means nothing is highlighted.
	 */
	List<? extends ayahPixel> rrc1 = null;
	double scalew;
	double scaleh;
	/**
	 * Pointer image read from getTag() during a portrait draw; setLocation does nothing until it
	 * has been set.
	 */
	ImageView img;
	private RelativeLayout.LayoutParams layoutParams;
	private GestureDetectorCompat mDetector;
	/**
	 * Scaled left, top, width and height of the rectangle being drawn, overwritten on each loop
	 * pass.
	 */
	int tempheight;
	int templeft;
	int temptop;
	int tempwidth;

	Iterator<? extends ayahPixel> iterator = null;

	ayahPixel rec = null;
	boolean dark;
	int mark;
	Paint innerPaint;

	public boolean isDrawPointer() {
		return drawPointer;
	}
	public void setDrawPointer(boolean drawPointer) {
		this.drawPointer = drawPointer;
	}
	public double getScalew() {
		return scalew;
	}
	public void setScalew(double scalew) {
		this.scalew = scalew;
	}
	public double getScaleh() {
		return scaleh;
	}
	public void setScaleh(double scaleh) {
		this.scaleh = scaleh;
	}
	public void setDraw(boolean draw) {
		this.draw = draw;
	}


	/**
	 * Every constructor runs init(), so the paints and the gesture detector exist however the view
	 * is created.
	 */
	public MyImageView(Context context) {
		super(context);
		init();
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		innerPaint = new Paint();
		innerPaint.setColor(Color.parseColor("#3399FF"));
		// 80 of 255 is about 31% opacity, so the page image shows through each box.
		innerPaint.setAlpha(80);// between 0-255
		innerPaint.setStyle(Paint.Style.FILL);// Sets the paint to fill mode

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.RED);// Sets the paint color to RED
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(15);
		paint.setShadowLayer(7, 0, 0, 0xFFFF0000);
		ColorFilter_Inverted = new ColorMatrixColorFilter(colorMatrix_Inverted);
		// The detector is created here, so onTouchEvent relies on init() having run.
		mDetector = new GestureDetectorCompat(getContext(), new MyGestureListener());
	}
	public List<? extends ayahPixel> getRrc1() {
		return rrc1;
	}
	public void setRrc1(List<? extends ayahPixel> rrc1) {
		this.rrc1 = rrc1;
	}
	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		// Keeps a copy of the color as well as applying it to the view.
		backgroundColor = color;
	}

	/**
	 * Returns a Configuration.ORIENTATION_* constant, which onDraw compares to landscape and
	 * portrait.
	 */
	public int getConfigurationScreen() {
		return getResources().getConfiguration().orientation;
	}

	public boolean isDark() {
		return dark;
	}

	public void setDark(boolean dark) {
		this.dark = dark;
	}

	public void setImageResource(int resId) {
		super.setImageResource(resId);
	}

	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}

	public void setImageURI(Uri Uri) {
		super.setImageURI(Uri);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The image is drawn first so the boxes are painted over it.
		super.onDraw(canvas);
		
		// Without braces the settings check is nested under the list check, so the setting is read
		// only when there are rectangles.
		if(getRrc1()!=null && getRrc1().size()>0)
		if (Utility.ReadUserSettingsBoolean("selectpointer")) {
			iterator = null;
			iterator = getRrc1().iterator();
			rec = null;
			int top = 0;
			// count sums the scaled heights of all boxes; two boxes 40 px high give 80.
			int count = 0;
			int statusBarHeight = 0;
			
			int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
			}
			while (iterator.hasNext()) {

				rec = iterator.next();
				templeft = Utility.convetFloat2Int(getScalew(), rec.getLeft());
				temptop = Utility.convetFloat2Int(getScaleh(), rec.getTop()) - statusBarHeight	- Utility.convetFloat2Int(getScaleh(), Utility.ActionBarSize);
				temptop = Utility.convetFloat2Int(getScaleh(), rec.getTop());
				tempwidth = Utility.convetFloat2Int(getScalew(), rec.getWidth());
				tempheight = Utility.convetFloat2Int(getScaleh(), rec.getHeight());
				count += tempheight;
				// Each box is filled with the translucent innerPaint, so where boxes overlap the
				// color gets darker.
				canvas.drawRect(templeft, temptop, templeft + tempwidth, temptop + tempheight, innerPaint);
				// top keeps the first nonzero scaled top, normally the first rectangle's; a box
				// whose scaled top is 0 leaves it open for the next one.
				if (top == 0)
					top = temptop;
			}
			if (getConfigurationScreen() == Configuration.ORIENTATION_LANDSCAPE) {
				// Scrolls to 30 px above the first box: a top of 500 gives scroll(470).
				Utility.mainActivity.scroll(top - 30);
			}

			// place the pointer beside the middle of the highlighted area
			if (getConfigurationScreen() == Configuration.ORIENTATION_PORTRAIT) {
				img = (ImageView) getTag();
				// The pointer moves only while drawPointer is true; setting it false keeps the
				// pointer still for one draw, since it is set true again at the end.
				if (isDrawPointer()) {

					int left = (getWidth() - 120);
					// The pointer sits 120 px in from the right edge, at the vertical middle of
					// the summed heights: top 100 with count 80 gives y 140.
					setLocation(left, top + count / 2);
				}
			}

			
		}
		// These run on every draw, including draws where nothing was highlighted.
		setDraw(false);
		setDrawPointer(true);
	}

	public void setLocation(int left, int top) {
		if (img == null)
			return;
		// The cast requires the pointer image to sit in a RelativeLayout; other layout params
		// throw ClassCastException.
		layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
		layoutParams.leftMargin = left;
		layoutParams.topMargin = top;
		img.setLayoutParams(layoutParams);
		img.invalidate();
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Returning true on down makes onTouchEvent claim the gesture; otherwise later events
		 * would not reach this view and no tap could be detected.
		 */
		public boolean onDown(MotionEvent event) {
			return true;
		}

		/**
		 * Fires only after the double-tap timeout passes with no second tap, so a double tap never
		 * also triggers this selection.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Passes the tap position in this view's own coordinates, truncated to ints.
			Utility.mainActivity.drawByXY((int) e.getX(), (int) e.getY());
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Utility.mainActivity.showPoupMessage();
			return true;
		}

	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches go only to the detector: a single tap selects an ayah, a double tap opens
		// the popup.
		return this.mDetector.onTouchEvent(event);
	}
}
