package unnamed;

/**
 * Interface needed for Board to handle seamless scroll
 */
public interface Advanceable {
	/**
	 * Advances drawer (e.g. ScrollingBoard) by one pixel
	 */
	public void advance();
}
