package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Allows to construct sprites layers in application.
 * 
 */
public final class SpriteLayer {
	private Vector sprites = new Vector();
	private int i;
	private Offset offset;
	private int x, y;

	/**
	 * Creates new SpriteLayer that uses position of Offset to position all
	 * Sprites (without transforming actual Sprite position)
	 * 
	 * @param offset
	 *            layer offset
	 */
	public SpriteLayer(Offset offset) {
		this.offset = offset;
	}

	/**
	 * A sprite already in the layer is not added again; insert behaves the same.
	 */
	public final void add(Sprite sprite) {
		if (!sprites.contains(sprite)) {
			sprites.addElement(sprite);
		}
	}

	public final void insert(Sprite sprite, int position) {
		if (!sprites.contains(sprite)) {
			sprites.insertElementAt(sprite, position);
		}
	}

	public final void remove(Sprite sprite) {
		sprites.removeElement(sprite);
	}

	/**
	 * Sprites paint in list order, later ones over earlier ones. All are shifted by the offset
	 * read once per call.
	 */
	public final void paint(Graphics g) {
		x = offset.x;
		y = offset.y;
		for (i = 0; i < sprites.size(); i++) {
			((Sprite) sprites.elementAt(i)).draw(g, x, y);
		}
	}
}
