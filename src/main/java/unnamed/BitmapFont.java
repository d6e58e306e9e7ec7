/*
 * Draws text from a single horizontal strip image, one character at a time; each glyph is cut at
 * its charset index times the character width, and characters not in the charset draw nothing but
 * still keep their slot.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bitmap font implementation. An image, a character width and a charset
 * assign characters to parts of the image.
 */
public final class BitmapFont {

    private Image image;
    private String charset;
    private int charWidth;

    public BitmapFont(Image image, int width, String charset) {
        this.charset = charset;
        this.charWidth = width;
        this.image = image;
    }

    public final void drawText(Graphics g, int x, int y, String t, int alignment) {
        // Alignment 0 places glyphs left to right from x; any other value stacks them downward
        // from y, one image height apart.
        if (alignment == 0) {
            for (int i = 0; i < t.length(); i++) {
                int characterNumber = charset.indexOf(t.substring(i, i + 1));
                if (characterNumber >= 0) {
                    // For example, with charWidth 8 the charset's fourth character (index 3) is
                    // the strip region from x 24 to 32, drawn at its full height.
                    g.drawRegion(image, charWidth * (characterNumber), 0,
                            charWidth, image.getHeight(), 0, x + i * charWidth,
                            y, Graphics.TOP | Graphics.LEFT);
                }
            }
        } else {
            for (int i = 0; i < t.length(); i++) {
                int characterNumber = charset.indexOf(t.substring(i, i + 1));
                if (characterNumber >= 0) {
                    g.drawRegion(image, charWidth * (characterNumber), 0,
                            charWidth, image.getHeight(), 0,
                            x, y + i * image.getHeight(),
                            Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }
}
