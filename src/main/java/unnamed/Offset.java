package unnamed;

/**
 * Container class for offset representation - does not have any methods
 */
public class Offset {
	/**
	 * Mutable; a SpriteLayer reads it at each paint, so changing it moves the whole layer.
	 */
	public int x, y;
}
