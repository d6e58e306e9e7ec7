/*
 * Draws per-type tile images into Assets arrays indexed 1 to Config.tileTypes, with slot 0 left
 * empty, each Config.board.cellSize pixels square. Each of the three public builders fills
 * Assets.blockImages in its own style: bevelled blocks, nested frames or flat shapes. Each builder
 * then calls buildMaskedImages, which reads blockImages, and buildHighlightImages, which makes
 * type-independent overlays.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileImages
{

	/*
	 * Darkened copies of the block images; pixels that match the overlay
	 * drawn on a blank image become transparent.
	 */
	private static void buildMaskedImages()
	{
		int size = Config.board.cellSize;
		// Every overlay pixel is black at alpha 0x88, which darkens whatever it is blended over.
		int[] transparent_argb = new int[size * size];

		for (int i = 0; i < size * size; i++)
		{
			transparent_argb[i] = 0x88000000;
		}

		Assets.maskedImages = new Image[Config.tileTypes + 1];
		// Blending the overlay onto a blank 1x1 image and reading it back gives the exact value a
		// blank pixel holds under the overlay, so blank areas can still be found after blending.
		Image temp_img = Image.createImage(1, 1);
		int[] temp_rgb = new int[1];
		temp_rgb[0] = transparent_argb[0];
		temp_img.getGraphics().drawRGB(temp_rgb, 0, 0, 0, 0, 1, 1, true);
		temp_img.getRGB(temp_rgb, 0, 1, 0, 0, 1, 1);
		int trans_rgb = temp_rgb[0];
		int[] img_rgb = new int[size * size];

		for (int i = 1; i <= Config.tileTypes; i++)
		{
			Assets.maskedImages[i] = Image.createImage(size, size);
			Graphics g = Assets.maskedImages[i].getGraphics();

			// The block is drawn onto a blank mutable image, so its transparent parts show the
			// blank background, and the overlay is then blended over everything.
			g.drawImage(Assets.blockImages[i], 0, 0, 0);
			g.drawRGB(transparent_argb, 0, 0, 0, 0, size, size, true);
			Assets.maskedImages[i].getRGB(img_rgb, 0, size, 0, 0, size, size);

			// Pixels equal to trans_rgb were blank before the overlay and become fully
			// transparent; an opaque block pixel that blends to the same value would too.
			for (int j = 0; j < size * size; j++)
			{
				if (img_rgb[j] == trans_rgb)
				{
					img_rgb[j] = 0x00FFFFFF;
				}
			}

			// Rebuilt with processAlpha true because a mutable image holds no alpha; the result
			// replaces the mutable image in the array.
			Assets.maskedImages[i] = Image.createRGBImage(img_rgb, size, size,
					true);
		}
	}

	/**
	 * Bevelled blocks: a black outline, a bgcol fill, a two-pixel light band on the top and right
	 * edges and a dark band on the left and bottom; with size 16 the light band covers rows 1-2
	 * and columns 13-14.
	 */
	public static void buildTileImages()
	{
		int size = Config.board.cellSize;
		Assets.blockImages = new Image[Config.tileTypes + 1];
		int[] bgcol = new int[Config.tileTypes + 1];
		int[] topcol = new int[Config.tileTypes + 1];
		int[] bottomcol = new int[Config.tileTypes + 1];
		int[] linecol = new int[Config.tileTypes + 1];

		bgcol[1] = 0xFFFF6600;
		bgcol[2] = 0xFF0000FF;
		bgcol[3] = 0xFFFFFF00;
		bgcol[4] = 0xFF00FF00;
		bgcol[5] = 0xFF66CCFF;
		bgcol[6] = 0xFFCC00FF;

		topcol[1] = 0xFFFF9933;
		topcol[2] = 0xFF6666FF;
		topcol[3] = 0xFFFFFF99;
		topcol[4] = 0xFF66FF66;
		topcol[5] = 0xFF99FFFF;
		topcol[6] = 0xFFCC66FF;

		bottomcol[1] = 0xFFCC6600;
		bottomcol[2] = 0xFF0000CC;
		bottomcol[3] = 0xFFFFCC00;
		bottomcol[4] = 0xFF00CC00;
		bottomcol[5] = 0xFF3399CC;
		bottomcol[6] = 0xFF9900CC;

		linecol[1] = 0xFFEB851F;
		linecol[2] = 0xFF3F3FEB;
		linecol[3] = 0xFFFFEB5F;
		linecol[4] = 0xFF3FEB3F;
		linecol[5] = 0xFF72D8EB;
		linecol[6] = 0xFFB83FEB;

		for (int i = 1; i <= Config.tileTypes; i++)
		{
			Assets.blockImages[i] = Image.createImage(size, size);
			Graphics g = Assets.blockImages[i].getGraphics();

			g.setColor(0, 0, 0);
			g.drawRect(0, 0, size - 1, size - 1);

			g.setColor(bgcol[i]);
			g.fillRect(1, 1, size - 2, size - 2);

			g.setColor(topcol[i]);
			g.drawLine(1, 1, size - 2, 1);
			g.drawLine(2, 2, size - 2, 2);
			g.drawLine(size - 2, 1, size - 2, size - 2);
			g.drawLine(size - 3, 2, size - 3, size - 2);

			// The dark band is drawn second, so it covers the pixels where the bands overlap at
			// the top-left and bottom-right; the linecol pixels then mark (1,1), (2,2),
			// (size-3,size-3) and (size-2,size-2).
			g.setColor(bottomcol[i]);
			g.drawLine(1, 1, 1, size - 2);
			g.drawLine(2, 2, 2, size - 2);
			g.drawLine(1, size - 3, size - 3, size - 3);
			g.drawLine(1, size - 2, size - 2, size - 2);

			g.setColor(linecol[i]);
			g.drawLine(1, 1, 1, 1);
			g.drawLine(2, 2, 2, 2);
			g.drawLine(size - 3, size - 3, size - 3, size - 3);
			g.drawLine(size - 2, size - 2, size - 2, size - 2);

			// Image.createImage(Image) returns an immutable copy, which replaces the mutable
			// drawing surface.
			Assets.blockImages[i] = Image.createImage(Assets.blockImages[i]);
		}

		// Must follow the loop, since buildMaskedImages draws from blockImages.
		buildMaskedImages();
		buildHighlightImages();
	}

	/**
	 * Framed blocks: a one-pixel bgcol ring, a topcol ring inside it and a bottomcol fill; with
	 * size 10 the rings cover pixels 0-9 and 1-8, and the fill covers 2-7.
	 */
	public static void buildFramedImages()
	{
		int size = Config.board.cellSize;
		Assets.blockImages = new Image[Config.tileTypes + 1];

		int[] bgcol = new int[Config.tileTypes + 1];
		int[] topcol = new int[Config.tileTypes + 1];
		int[] bottomcol = new int[Config.tileTypes + 1];

		bgcol[1] = 0xFFFFFF00;
		bgcol[2] = 0xFFFF0000;
		bgcol[3] = 0xFFFF00FF;
		bgcol[4] = 0xFF0000FF;
		bgcol[5] = 0xFF00FFFF;
		bgcol[6] = 0xFF00FF00;

		topcol[1] = 0xFFC5C000;
		topcol[2] = 0xFFD10000;
		topcol[3] = 0xFFCD00CD;
		topcol[4] = 0xFF0000D1;
		topcol[5] = 0xFF00D0D0;
		topcol[6] = 0xFF00D000;

		bottomcol[1] = 0xFFA0A000;
		bottomcol[2] = 0xFFA00000;
		bottomcol[3] = 0xFFA000A0;
		bottomcol[4] = 0xFF0000A0;
		bottomcol[5] = 0xFF00A0A0;
		bottomcol[6] = 0xFF00A000;

		for (int i = 1; i <= Config.tileTypes; i++)
		{
			Assets.blockImages[i] = Image.createImage(size, size);
			Graphics g = Assets.blockImages[i].getGraphics();

			g.setColor(bgcol[i]);
			g.drawRect(0, 0, size - 1, size - 1);

			g.setColor(topcol[i]);
			g.drawRect(1, 1, size - 3, size - 3);

			g.setColor(bottomcol[i]);
			g.fillRect(2, 2, size - 4, size - 4);

			Assets.blockImages[i] = Image.createImage(Assets.blockImages[i]);
		}

		buildMaskedImages();
		buildHighlightImages();
	}

	/**
	 * Flat shapes by type: 1 triangle, 2 square, 3 circle, 4 square with a band cut through the
	 * middle, 5 half disc, 6 cross. Each is filled with topcol and outlined with bottomcol, and
	 * white pixels, including the untouched background, are then made transparent.
	 */
	public static void buildShapeImages()
	{
		int size = Config.board.cellSize;
		Assets.blockImages = new Image[Config.tileTypes + 1];

		for (int i = 1; i <= Config.tileTypes; i++)
		{
			Assets.blockImages[i] = Image.createImage(size, size);
		}

		int[] bottomcol = new int[Config.tileTypes + 1];
		int[] topcol = new int[Config.tileTypes + 1];

		topcol[1] = 0xFFFFFF00;
		topcol[2] = 0xFFFF0000;
		topcol[3] = 0xFFFF00FF;
		topcol[4] = 0xFF0000FF;
		topcol[5] = 0xFF00FFFF;
		topcol[6] = 0xFF00FF00;

		bottomcol[1] = 0xFFA0A000;
		bottomcol[2] = 0xFFA00000;
		bottomcol[3] = 0xFFA000A0;
		bottomcol[4] = 0xFF0000A0;
		bottomcol[5] = 0xFF00A0A0;
		bottomcol[6] = 0xFF00A000;

		int[] img_rgb = new int[size * size];

		for (int i = 1; i <= Config.tileTypes; i++)
		{
			Graphics g = Assets.blockImages[i].getGraphics();

			// third is size / 3, rounded up when size % 3 is 2, and lastthird is 2 * (size / 3):
			// size 16 gives 5 and 10, and size 17 gives 6 and 10.
			final int third = size / 3 + (size % 3 == 2 ? 1 : 0);
			final int lastthird = 2 * (size / 3);
			// The fills of width size - 1 stop short of the last row and column, which the
			// drawRect and drawArc outlines reach.
			final int lengthtopleft = size - 1;

			g.setColor(topcol[i]);

			switch (i)
			{
				case 1:
				{
					g.fillTriangle(0, lengthtopleft, lengthtopleft,
							lengthtopleft, size / 2, 0);
					break;
				}

				case 2:
				{
					g.fillRect(0, 0, lengthtopleft, lengthtopleft);
					break;
				}

				case 3:
				{
					g.fillArc(0, 0, lengthtopleft, lengthtopleft, 0, 360);
					break;
				}

				case 4:
				{
					g.fillRect(0, 0, lengthtopleft, lengthtopleft);
					// Painting white here cuts a see-through band, because white is made
					// transparent below.
					g.setColor(255, 255, 255);

					if (size % 3 == 2)
					{
						g.fillRect(0, third, lengthtopleft, third - 1);
					}
					else
					{
						g.fillRect(0, third, lengthtopleft, third);
					}

					break;
				}

				case 5:
				{
					// An arc twice the cell's height, drawn from 0 to 180 degrees, gives a dome
					// whose flat side lies at the cell's bottom edge.
					g.fillArc(0, 0, lengthtopleft, size * 2, 0, 180);
					break;
				}

				case 6:
				{
					g.fillRect(0, 0, lengthtopleft, lengthtopleft);
					g.setColor(255, 255, 255);

					// White corner squares leave a cross; the twelve lines of the outline below
					// trace its edges.
					g.fillRect(0, 0, third, third);
					g.fillRect(lastthird, 0, third, third);
					g.fillRect(0, lastthird, third, third);
					g
							.fillRect(lastthird, lastthird, third, third);
					break;
				}
			}

			g.setColor(bottomcol[i]);

			switch (i)
			{
				case 1:
				{
					g.drawLine(lengthtopleft, lengthtopleft, size / 2, 0);
					g.drawLine(lengthtopleft, lengthtopleft, 0,
							lengthtopleft);
					g.drawLine(0, lengthtopleft, size / 2, 0);
					break;
				}

				case 2:
				{
					g.drawRect(0, 0, lengthtopleft, lengthtopleft);
					break;
				}

				case 3:
				{
					g.drawArc(0, 0, lengthtopleft, lengthtopleft, 0, 360);
					break;
				}

				case 4:
				{
					g.drawRect(0, 0, lengthtopleft, third);

					if (size % 2 == 0)
					{
						g.drawRect(0, lastthird - 1, lengthtopleft, third);
					}
					else
					{
						g.drawRect(0, lastthird, lengthtopleft, third);
					}

					g.drawLine(0, lengthtopleft, lengthtopleft,
							lengthtopleft);
					break;
				}

				case 5:
				{
					g.drawArc(0, 0, lengthtopleft, size * 2, 0, 180);
					g.drawLine(0, lengthtopleft, lengthtopleft,
							lengthtopleft);
					break;
				}

				case 6:
				{
					g.drawLine(third, 0, lastthird, 0);
					g.drawLine(lastthird, 0, lastthird, third);
					g
							.drawLine(lastthird, third, lengthtopleft, third);

					g.drawLine(lengthtopleft, third, lengthtopleft,
							lastthird);
					g.drawLine(lengthtopleft, lastthird, lastthird,
							lastthird);

					g.drawLine(lastthird, lastthird, lastthird,
							lengthtopleft);
					g.drawLine(lastthird, lengthtopleft, third,
							lengthtopleft);

					g.drawLine(third, lengthtopleft, third, lastthird);
					g.drawLine(third, lastthird, 0, lastthird);

					g.drawLine(0, lastthird, 0, third);
					g.drawLine(0, third, third, third);
					g.drawLine(third, third, third, 0);
					break;
				}
			}

			Assets.blockImages[i].getRGB(img_rgb, 0, size, 0, 0, size, size);

			// opaque white background becomes transparent
			for (int j = 0; j < size * size; j++)
			{
				if (img_rgb[j] == 0xFFFFFFFF)
				{
					img_rgb[j] = 0x00FFFFFF;
				}
			}

			Assets.blockImages[i] = Image.createRGBImage(img_rgb, size, size,
					true);
		}

		buildMaskedImages();
		buildHighlightImages();
	}

	/*
	 * Five translucent white overlays, then ten vertical white bars of
	 * decreasing width.
	 */
	private static void buildHighlightImages()
	{
		int size = Config.board.cellSize;
		// Slots 0-4 use pattern_col[1] to [5]; in slots 5-14 the bar is size / (i - 4) wide, so it
		// spans the full width at slot 5.
		Assets.highlightImages = new Image[15];

		int[] pattern_col = new int[7];
		pattern_col[0] = 0x00FFFFFF;
		pattern_col[1] = 0x33FFFFFF;
		pattern_col[2] = 0x66FFFFFF;
		pattern_col[3] = 0x99FFFFFF;
		pattern_col[4] = 0xCCFFFFFF;
		pattern_col[5] = 0xEEFFFFFF;
		pattern_col[6] = 0xFFFFFFFF;

		int[] img_rgb = new int[size * size];

		for (int i = 0; i < 5; i++)
		{
			for (int j = 0; j < size * size; j++)
			{
				img_rgb[j] = pattern_col[i + 1];
			}

			Assets.highlightImages[i] = Image.createRGBImage(img_rgb, size, size,
					true);
		}

		for (int i = 5; i < 15; i++)
		{
			final int bar = size / (i - 4);
			final int diff = size - bar;

			for (int x = 0; x < size; x++)
			{
				for (int y = 0; y < size; y++)
				{
					// The bar is centered: with size 20 and i 8, bar is 5 and diff 15, so columns
					// 7 to 11 are filled.
					if (x >= diff / 2 && x < diff / 2 + bar)
					{
						img_rgb[x + y * size] = pattern_col[6];
					}
					else
					{
						img_rgb[x + y * size] = pattern_col[0];
					}
				}
			}

			Assets.highlightImages[i] = Image.createRGBImage(img_rgb, size, size,
					true);
		}

	}
}
