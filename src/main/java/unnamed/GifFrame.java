package unnamed;

import javax.microedition.lcdui.Image;

public final class GifFrame
{

	public Image image;

	public int delay;

	public GifFrame(Image ls, int d)
	{
		image = ls;
		delay = d;
	}
}
