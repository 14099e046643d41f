package kr.nordedor.android.roulettegame;

class RouletteSelectionListener implements ColorSelectListener {
	final RouletteGame game;

	RouletteSelectionListener(RouletteGame game) {
		super();
		this.game = game;
	}

	@Override
	public void onColorSelected(int which) {
		// The chosen index becomes the count. The wheel is rebuilt before the set is reloaded onto
		// it.
		game.selectedCount = which;
		game.refreshWheel();
		RouletteGame.reloadSet(game, game.setName);
	}
}
