/*
 * Static image slots shared by all screens; MenuScreen loads the font and background.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Holds shared resources (images)
 */
public final class Assets {

	public static Image[] blockImages;

	public static Image[] maskedImages;

	public static Image[] highlightImages;

	public static Image fontImage;

	public static ImageSprite background;

}
