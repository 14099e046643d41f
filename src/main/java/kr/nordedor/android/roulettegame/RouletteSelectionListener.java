package kr.nordedor.android.roulettegame;

class RouletteSelectionListener implements ColorSelectListener {
	final RouletteGame game;

	RouletteSelectionListener(RouletteGame game) {
		super();
		this.game = game;
	}

	@Override
	public void onColorSelected(int color) {
		// The chosen colour becomes the background. The wheel is rebuilt, in that colour in simple
		// mode, and the current game is reloaded onto it.
		game.backgroundColor = color;
		game.applyBackgroundColor();
		game.loadGame(game.lastGameName);
	}
}
