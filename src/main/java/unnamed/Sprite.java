/*
 * Base for drawable items: draw does nothing while visible is false, as it starts, and when
 * relative is 1 it subtracts the given offset from x and y before calling paintContent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite
{

	public int x;

	public int y;

	public boolean visible;

	// 1: position is shifted by the offset passed to draw
	public int relative = 1;

	public Sprite()
	{
		visible = false;
	}

	public final void draw(Graphics g, final int tx, final int ty)
	{
		if (!visible)
		{
			return;
		}

		if (relative == 1)
		{
			paintContent(g, x - tx, y - ty);
		}
		else
		{
			paintContent(g, x, y);
		}
	}

	public abstract void paintContent(Graphics g, final int left, final int top);
}
