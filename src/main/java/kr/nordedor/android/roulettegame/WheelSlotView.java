/*
 * One picture slot on the roulette wheel. It draws a translucent rectangle and an optional player
 * picture, rotated about the view centre to the slot's seat plus the wheel's current angle.
 * Geometry comes from the view size and the game's wheel radius, worked out on first draw or on
 * the first unscaled image. A tap inside the rotated rectangle, while the game is ready to spin,
 * opens the input view for this slot.
 */
package kr.nordedor.android.roulettegame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class WheelSlotView extends View{

	private Paint paint = null;
	private int viewWidth = 0, viewHeight = 0;
	private int playerCount;

	private int imageLeft, imageTop, imageRight, imageBottom;
	private int imageHeight, imageWidth;
	private int radius, centerX, centerY;
	private float baseAngle, currentAngle;
	private RectF bounds;
	private Bitmap image;

	RouletteGame game;

	public WheelSlotView(Context context, RouletteGame game, int playerNumber, int playerIdx) {
		super(context);
		this.game = game;

		init(playerNumber, playerIdx);
	}

	private void init(int playerNumber, int playerIdx) {
		initPlayer(playerNumber, playerIdx);
		initPaint();
	}

	private void initPaint() {
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setColor(0xAADDDDDD);
		}
	}

	private void initPlayer(int playerNumber, int playerIdx) {
		playerCount = playerNumber;
		image = null;

		final float divided = 360f / playerCount;
		// Each slot sits one wedge after the previous one, starting one wedge in: with 4 players,
		// indices 0 to 3 get 90, 180, 270 and 360, which wraps to 0.
		baseAngle = (divided + divided * playerIdx);
		if (baseAngle >= 360f)
			baseAngle -= 360f;
		currentAngle = 0;
	}

	private void ensureLayout() {
		if (viewWidth == 0 || viewHeight == 0) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			centerX = viewWidth / 2;
			centerY = viewHeight / 2;

			calculateImageSize();

			// Centred horizontally, with its top one radius above the centre, so the unrotated
			// slot points straight up.
			imageLeft = centerX - imageWidth / 2;
			imageTop = centerY - radius;
			imageRight = imageLeft + imageWidth - 1;
			imageBottom = imageTop + imageHeight - 1;

			bounds = new RectF(imageLeft, imageTop, imageRight, imageBottom);
		}
	}

	private void calculateImageSize() {
		radius = game.getWheelRadius() - 10;
		final float divided = 360f / playerCount;
		// Example: radius 290 and 6 players give divided 60 and arc = 3.14 * 290 * 60 / (60 * 15.7
		// + 540) = 54636 / 1482 ≈ 36.9, so the image is 110x184 (3:5).
		final float arc = (float) (3.14 * radius * divided / (divided * (3.14 * 5) + 540.0));
		imageWidth = (int) (arc * 3);
		imageHeight = (int) (arc * 5);
	}

	public void setImage(Bitmap bitmap, boolean scaled) {
		if (bitmap != null) {
			// Unscaled bitmaps are resized to the slot rectangle, and the layout is computed first
			// if no draw has run yet. Scaled ones are kept as given.
			if (!scaled) {
				if (imageWidth == 0 || imageHeight == 0)
					ensureLayout();
				this.image = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
			} else {
				this.image = bitmap;
			}
		} else {
			this.image = null;
		}
	}

	public boolean hasImage() {
		return (this.image != null);
	}

	public Bitmap getBitmap() {
		return this.image;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getPlayerNum() {
		return playerCount;
	}

	@Override
	protected void onDraw(Canvas c) {
		ensureLayout();

		c.save();

		// set rotation
		float rotation = baseAngle + currentAngle;
		if (rotation >= 360) {
			rotation -= 360;
		}
		c.rotate(rotation, centerX, centerY);

		// draw image
		c.clipRect(bounds);
		c.drawRect(bounds, paint);
		if (image != null)
			c.drawBitmap(image, imageLeft, imageTop, null);

		c.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (game.isReadyToSpin()) {
				float x = event.getX();
				float y = event.getY();

				// map the touch point back into the unrotated slot
				float pos[] = new float[] { x, y };
				float dst[] = new float[2];
				Matrix positionMatrix = new Matrix();
				positionMatrix.setRotate(-1 * (baseAngle + currentAngle), centerX, centerY);
				positionMatrix.mapPoints(dst, pos);
				x = dst[0];
				y = dst[1];

				// A hit consumes the event. A miss, an unready game or any other action falls
				// through to the default handler.
				if (x >= imageLeft && x <= imageRight && y >= imageTop && y <= imageBottom) {
					game.showInputView(this);
					break;
				}
			}
		default:
			ret = super.onTouchEvent(event);
		}

		return ret;
	}

	public void setCurrentAngle(float angle) {
		final float halfAngle = (360f / playerCount) * 0.5f;
		// Subtracts half a wedge: with 4 players, angle 90 gives currentAngle 90 - 45 = 45.
		currentAngle = angle - halfAngle;
	}
}
