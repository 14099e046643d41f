/*
 * Draws the fixed embossed pointer: a short needle near the top of the wheel area and a dot at the
 * centre. Drawing is clipped to the strip between them. The geometry is worked out on the first
 * draw with a nonzero size and then kept.
 */
package kr.nordedor.android.roulettegame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class PointerView extends View {
	private Paint paint;
	private MaskFilter maskFilter;
	private RectF bounds;
	private int centerX, centerY;
	private int startX, startY;
	private int endX, endY;
	private final int strokeWidth = 7;

	private int viewWidth = 0, viewHeight = 0;

	public PointerView(Context context) {
		super(context);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.WHITE);

		maskFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
		paint.setMaskFilter(maskFilter);
	}

	/**
	 * Computed once; after a nonzero size is seen, later size changes do not move the pointer.
	 */
	private void updateBounds() {
		if (viewWidth == 0 || viewHeight == 0) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			centerX = viewWidth / 2;
			centerY = viewHeight / 2;

			if (centerX < centerY) {
				startX = centerX;
				// Portrait example: a 400x600 view gives startY 300 - 200 + 5 = 105 and endY 140.
				startY = centerY - centerX + 5;
				endX = centerX;
				endY = startY + 35;
			} else {
				startX = centerX;
				// Landscape example: the wheel's radius comes from centerY here, so a 600x400 view's
				// needle starts at y 5, as far above the wheel's top as in portrait.
				startY = 5;
				endX = centerX;
				endY = startY + 35;
			}
			// Runs from the needle's top down to the centre dot, widened by strokeWidth so the
			// round caps and circles are not cut.
			bounds = new RectF(startX - strokeWidth, startY - strokeWidth, endX + strokeWidth, centerY + strokeWidth);
		}
	}

	@Override
	protected void onDraw(Canvas c) {
		updateBounds();
		c.clipRect(bounds);
		c.drawLine(startX, startY, endX, endY, paint);
		c.drawCircle(startX, startY, strokeWidth, paint);
		c.drawCircle(centerX, centerY, strokeWidth, paint);
	}
}
