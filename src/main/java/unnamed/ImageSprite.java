/*
 * Sprite that draws one image centred on its x and y, which start at the screen centre; the image
 * is a bundled resource or a given Image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite extends Sprite {

    private Image image;

    public ImageSprite(String source) {
        try {
            image = Image.createImage("/pl/dorvetro/resource/"
                    + source);
        } catch (Exception e) {
        }
        visible = true;
        relative = 0;
        x = Config.screenWidth / 2;
        y = Config.screenHeight / 2;
    }

    public ImageSprite(Image source) {
        image = source;
        visible = true;
        relative = 0;
        x = Config.screenWidth / 2;
        y = Config.screenHeight / 2;
    }

    /**
     * The xx and yy arguments are ignored; placement uses only the sprite's own x and y.
     */
    public final void paintContent(Graphics g, int xx, int yy) {
        g.drawImage(image, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

}
