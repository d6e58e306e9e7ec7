package unnamed;

/**
 * The class holds Stopwatch and handles seamless scrolling. Moves single board
 * lines
 */
public final class ScrollingBoard extends Offset implements Advanceable {
	// just ticks, ment to be evaluated by other objects
	public Stopwatch track;
	private int distance;

	public ScrollingBoard() {
		track = new Stopwatch(this, Config.riseTime / Config.board.cellSize);
		distance = y + Config.board.cellSize;
		// Negative x centres the board: width 176, cellSize 16 and 6 columns give -(176-96)/2 =
		// -40.
		x = -(Config.screenWidth - Config.board.cellSize * Config.columns) / 2;
	}

	public final void setOffset(int offset) {
		x = offset;
	}

	/**
	 * Resets the stopwatch with the current Config.riseTime and keeps its paused or running state.
	 */
	public final void update() {
		boolean wasPaused = track.phase == 0;
		track.pause(Config.time);
		track.reset(Config.riseTime / Config.board.cellSize);
		if (!wasPaused) {
			track.resume(Config.time);
		}
	}

	public final void advance() {
		y++;
		// Every cellSize pixels of scroll pushes in new rows.
		if (y == distance) {
			Config.board.pushRows();
			distance = y + Config.board.cellSize;
		}
	}
}
