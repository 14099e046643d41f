package kr.nordedor.android.roulettegame;

class RouletteSelectionListener implements ColorSelectListener {
	final RouletteGame game;

	RouletteSelectionListener(RouletteGame game) {
		super();
		this.game = game;
	}

	@Override
	public void onColorSelected(int which) {
		// The chosen colour becomes the background. The wheel is rebuilt, in that colour in simple
		// mode, and the current game is reloaded onto it.
		game.backgroundColor = which;
		game.applyBackgroundColor();
		game.loadGame(game.lastGameName);
	}
}
