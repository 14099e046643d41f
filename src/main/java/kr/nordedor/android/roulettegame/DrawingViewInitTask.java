/*
 * Posted by DrawingView's constructor: sizes the canvas, then marks the view ready.
 */
package kr.nordedor.android.roulettegame;

class DrawingViewInitTask implements Runnable {
	final DrawingView view;

	DrawingViewInitTask(DrawingView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		view.resizeCanvas();
		view.ready = true;
	}
}
