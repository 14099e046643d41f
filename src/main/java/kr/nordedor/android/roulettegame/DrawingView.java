/*
 * A finger-drawing pad. Touches are smoothed into a path that is previewed live and committed into
 * an off-screen bitmap on release, and that bitmap can then be handed to a wheel slot. A posted
 * init task makes the bitmap and canvas and sets ready; until then touches are refused and nothing
 * is drawn. Text or a scaled picture can also be painted into the bitmap, each replacing what was
 * inside the padded area.
 */
package kr.nordedor.android.roulettegame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.DynamicLayout;
import android.text.Editable;
import android.text.Layout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

public class DrawingView extends View {
	private Bitmap bitmap;
	private Canvas canvas;
	private Path path;
	private Paint paint;
	private final int backgroundColor = Color.BLACK;
	private int borderColor;
	private final int paintColor = Color.WHITE;
	private final int strokeWidth = 15;
	private final float lineSpacing = 1.0f;
	private final int padding = 10;
	private final int translucentColor = 0xAAFFFFFF;
	private final int textMargin = 5;
	private final int textColor = Color.LTGRAY;

	// slot that receives the drawn bitmap
	private WheelSlotView slotView;

	private float lastX, lastY;
	private int width, height;

	private TextPaint textPaint = null;
	private Editable textBuffer = null;
	private DynamicLayout textLayout = null;
	private String lastText = null;

	/**
	 * Set by DrawingViewInitTask after resizeCanvas; gates touch handling and onDraw.
	 */
	boolean ready;

	public DrawingView(Context context) {
		super(context);

		slotView = null;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(paintColor);

		path = new Path();
		ready = false;
		borderColor = translucentColor;

		setBackgroundColor(backgroundColor);

		post(new DrawingViewInitTask(this));
	}

	/**
	 * Commits the stroke to the bitmap. A tap with no movement nudges x by 0.001, so lineTo has
	 * length and the round cap leaves a dot.
	 */
	private void touchEnd(float x, float y) {
		if (lastX == x && lastY == y) {
			// draw a point
			lastX = (float) (lastX + 0.001);
		}

		path.lineTo(lastX, lastY);
		canvas.drawPath(path, paint);
	}

	private void touchMove(float x, float y) {
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);

		if (dx < 1 && dy < 1) {
			// ignore trivial case
			return;
		}
		// Each move curves to the midpoint of the last and new points, using the last point as
		// control, which smooths the line; touchEnd draws the final segment.
		path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
		lastX = x;
		lastY = y;
	}

	private void touchStart(float x, float y) {
		path.reset();
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
	}

	/**
	 * Paints the whole new bitmap in the border colour, then clips in by padding and fills the
	 * inner area with the background, leaving a 10 px translucent frame. The clip stays on the
	 * canvas, so later fills never cover the frame. A zero size keeps the old bitmap.
	 */
	final void resizeCanvas() {
		width = getWidth();
		height = getHeight();

		if (width == 0 || height == 0) {
			return;
		}

		bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);

		canvas = new Canvas(bitmap);
		canvas.drawColor(borderColor);
		canvas.clipRect(padding, padding, width - 1 - padding, height - 1 - padding);
		canvas.drawColor(backgroundColor);

		invalidate();
	}

	/*------------------------------------------------------------------------------
	 * public APIs
	 */
	public void setText(String text) {
		// Wipes the inner area, paints the laid-out text into the bitmap and drops any pending
		// stroke. lastText records the text so onDraw does not overlay it a second time.
		if (text == null || text.equals(""))
			return;

		canvas.drawColor(backgroundColor);
		lastText = text;
		textBuffer.clear();
		textBuffer.append(text);
		textLayout.draw(canvas);
		path.reset();

		invalidate();
	}

	@Override
	protected void onDraw(Canvas c) {
		if (ready) {
			// The bitmap holds committed strokes and text, and the live path is drawn over it so a
			// stroke shows before touchEnd commits it.
			c.clipRect(0, 0, width - 1, height - 1);
			c.drawBitmap(bitmap, 0, 0, null);
			c.clipRect(padding, padding, width - 1 - padding, height - 1 - padding);

			// text
			if (textBuffer != null && textBuffer.length() > 0 && !textBuffer.toString().equals(lastText) && textLayout != null)
				textLayout.draw(c);

			c.drawPath(path, paint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (textPaint == null) {
			textPaint = new TextPaint();
			textPaint.setColor(textColor);
			textPaint.setAntiAlias(true);
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		}

		// Font size follows view height: a 600 px tall view gives 600 / 6 + 4 = 104.
		if (getHeight() > 0)
			textPaint.setTextSize((getHeight() / 6) + 4);	// font size

		if (textBuffer == null) {
			textBuffer = Editable.Factory.getInstance().newEditable("");
			lastText = textBuffer.toString();
		}

		if (textLayout == null) {
			// Built once, at the first layout, with that width.
			textLayout = new DynamicLayout(textBuffer, textPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, lineSpacing, 0.0f, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!ready)
			return false;

		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStart(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touchMove(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touchEnd(x, y);
			invalidate();
			break;
		default:
			break;
		}

		return true;
	}

	public void setBackgroundBitmap(Bitmap bmp) {
		// Two-thirds of the size only sets the aspect ratio before fitting into the view less 20
		// px. Example: 900x600 into 500x400 gives w 600, h 400, tmpw 480, tmph 380, fith 320; 320
		// fits, so the picture is 480x320 at left 10, top 40.
		int w = bmp.getWidth() * 2 / 3;
		int h = bmp.getHeight() * 2 / 3;

		// fit into the view minus its padding, keeping the aspect ratio
		int tmpw = width - 20;
		int tmph = height - 20;
		int fith = h * tmpw / w;
		if (fith > tmph) {
			tmpw = tmpw * tmph / fith;
		} else {
			tmph = fith;
		}
		w = tmpw;
		h = tmph;

		int top = (height - h) / 2;
		if (top < 0) top = 0;
		int left = (width - w) / 2;
		if (left < 0) left = 0;

		Bitmap scaled = Bitmap.createScaledBitmap(bmp, w, h, true);
		canvas.drawColor(backgroundColor);
		canvas.drawBitmap(scaled, left, top, null);
		path.reset();

		textBuffer.clear();
	}

	/**
	 * The slot gets the drawing bitmap with scaled false, so it makes its own resized copy;
	 * cleared sends null to empty the slot.
	 */
	public void setBitmapToSlotView(boolean cleared) {
		if (cleared) {
			slotView.setImage(null, false);
		} else {
			slotView.setImage(bitmap, false);
		}
	}

	public void setSlotView(WheelSlotView view) {
		slotView = view;

		if (slotView != null) {
			// Stroke width grows with player count: 10 players give 15 + 2 = 17.
			paint.setStrokeWidth(strokeWidth + (int)(slotView.getPlayerNum() * 0.2));
		}
	}
}
