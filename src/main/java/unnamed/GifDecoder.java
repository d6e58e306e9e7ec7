/*
 * Decodes a GIF stream into a list of whole-canvas frame images, each stored with its delay.
 * decode resets state and reads the header, the logical screen and the global color table, then
 * readContents walks the blocks. A graphic control extension sets disposal, transparency and delay
 * for the images after it. Each image descriptor runs readImage, which unpacks LZW data into
 * pixels; composeFrame then paints them over the previous result, and saveState keeps that frame's
 * geometry and disposal for the next one. I/O failures are caught and recorded in status rather
 * than thrown. currentFrame and previousFrame are static, so all instances share them.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class GifDecoder
{

	private static final String GIF = "GIF";

	private static final int STATUS_OK = 0;

	private static final int STATUS_FORMAT_ERROR = 1;

	private static final int STATUS_OPEN_ERROR = 2;

	private static final int BUFFER_SIZE = 256;

	/**
	 * GIF LZW codes are at most 12 bits wide, so the code tables hold 4096 entries; the stack has
	 * one spare slot.
	 */
	private static final int MAX_STACK_SIZE = 4096;

	private static final int NULL_CODE = -1;

	private static final int EXTENSION_INTRODUCER = 33;

	private static final int GRAPHICS_CONTROL_LABEL = 249;

	private static final int IMAGE_SEPARATOR = 44;

	private static final int TRAILER = 59;

	private static final int NETSCAPE_HEADER_LABEL = 255;

	public int status;

	public DataInputStream input;

	public int width;

	public int height;

	public boolean hasGlobalTable;

	/**
	 * Entry count from the packed screen byte, 2 << (bits 0-2), so 2 to 256; low bits 7 give 256.
	 */
	public int globalTableSize;

	public int[] globalTable;

	public int[] localTable;

	/**
	 * Table the current frame's indices are looked up in: localTable when the image descriptor
	 * brought one, else globalTable, which may be null.
	 */
	public int[] activeTable;

	public int bgIndex;

	public int bgColor;

	public int prevBgColor;

	public boolean hasLocalTable;

	public boolean interlaced;

	public int localTableSize;

	public byte[] blockBuffer = new byte[BUFFER_SIZE];

	public int blockSize = 0;

	public short[] prefixCodes;

	public byte[] suffixCodes;

	public byte[] stack;

	/**
	 * Palette indices of the current frame, frameWidth per row; it is reallocated only when too
	 * small, so it may be longer than the frame.
	 */
	public byte[] pixels;

	public Vector frames;

	public int frameCount;

	public int frameX;

	public int frameY;

	public int frameWidth;

	public int frameHeight;

	public int prevX;

	public int prevY;

	public int prevWidth;

	public int prevHeight;

	/**
	 * Set from the last graphic control extension, with 0 stored as 1; the value stays for later
	 * images that have no extension of their own.
	 */
	public int disposalMethod = 0;

	public int prevDisposal = 0;

	public int transparentIndex;

	public boolean hasTransparency = false;

	/**
	 * Milliseconds, from hundredths of a second times 10; getDelay also overwrites this field with
	 * its result.
	 */
	public int delay = 0;

	public int[] frameRgb;

	public int[] prevRgb;

	/**
	 * readImage sets currentFrame to a blank canvas, composeFrame replaces it, and saveState
	 * points previousFrame at it.
	 */
	public static Image currentFrame;

	public static Image previousFrame;

	public final Image getFrame(int n)
	{
		Image im = null;

		if ((n >= 0) && (n < frameCount))
		{
			im = ((GifFrame) frames.elementAt(n)).image;
		}

		return im;
	}

	public final int getDelay(int n)
	{
		delay = -1;

		if ((n >= 0) && (n < frameCount))
		{
			delay = ((GifFrame) frames.elementAt(n)).delay;
		}

		return delay;
	}

	public final Image getFirstFrame()
	{
		return getFrame(0);
	}

	/**
	 * Starts from the canvas readImage just created, replaced by the previous frame's pixels when
	 * prevDisposal is above 0, then draws this frame's pixels on top and rebuilds currentFrame.
	 */
	private void composeFrame()
	{
		try
		{
			frameRgb = new int[width * height];
			currentFrame.getRGB(frameRgb, 0, width, 0, 0, width, height);
		}
		catch (Exception e)
		{
		}

		if (prevDisposal > 0)
		{

			// Disposal 3 goes back to the frame before the previous one. frameCount already counts
			// the frame being drawn, so with frameCount 3, n is 1 and frame 0 is used; for the
			// first two frames previousFrame becomes null and no copy is made.
			if (prevDisposal == 3)
			{
				int n = frameCount - 2;

				if (n > 0)
				{
					previousFrame = getFrame(n - 1);
				}
				else
				{
					previousFrame = null;
				}
			}

			if (null != previousFrame)
			{

				try
				{
					prevRgb = new int[width * height];
					previousFrame.getRGB(prevRgb, 0, width, 0, 0, width, height);
				}
				catch (Exception e)
				{
				}

				System.arraycopy(prevRgb, 0, frameRgb, 0, width * height);

				// disposal 2: clear the previous frame's area
				if (prevDisposal == 2)
				{
					// The cleared area gets 0 when the current frame has transparency, else the
					// background color saved with the previous frame; the image is built without
					// alpha, so 0 shows as opaque black.
					int c = 0;

					if (!hasTransparency)
					{
						c = prevBgColor;
					}

					for (int i = 0; i < prevHeight; i++)
					{
						int row = prevY + i;

						if (row >= height)
						{
							break;
						}

						int rowEnd = row * width + width;
						int n1 = row * width + prevX;
						int n2 = n1 + prevWidth;

						if (n2 > rowEnd)
						{
							n2 = rowEnd;
						}

						for (int k = n1; k < n2; k++)
						{
							frameRgb[k] = c;
						}
					}
				}
			}
		}

		// Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4, every 4th
		// from 2, every 2nd from 1. For frameHeight 10 the order is 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
		int pass = 1;
		int inc = 8;
		int iline = 0;

		for (int i = 0; i < frameHeight; i++)
		{
			int line = i;

			if (interlaced)
			{
				if (iline >= frameHeight)
				{

					switch (++pass)
					{
						case 2 :
							iline = 4;

							break;

						case 3 :
							iline = 2;
							inc = 4;

							break;

						case 4 :
							iline = 1;
							inc = 2;

							break;

						default :
							break;
					}
				}

				line = iline;
				iline += inc;
			}

			line += frameY;

			if (line < height)
			{
				int k = line * width;
				int dx = k + frameX;
				int dlim = dx + frameWidth;

				if ((k + width) < dlim)
				{
					dlim = k + width;
				}

				int sx = i * frameWidth;

				while (dx < dlim)
				{
					int index = (pixels[sx++] & 0xff);
					int c = activeTable[index];

					// A color of 0 leaves the pixel below unchanged: readImage zeroes the
					// transparent entry, and table entries past the colors read are 0 as well.
					if (c != 0)
					{
						frameRgb[dx] = c;
					}

					dx++;
				}
			}
		}

		currentFrame = Image.createRGBImage(frameRgb, width, height, false);
	}

	/**
	 * Returns the final status; a null stream gives STATUS_OPEN_ERROR. A non-null stream is closed
	 * afterwards, including one passed in as a DataInputStream.
	 */
	public final int decode(InputStream is)
	{
		reset();

		if (is != null)
		{

			if (is instanceof DataInputStream)
			{
				input = (DataInputStream) is;
			}
			else
			{
				input = new DataInputStream(is);
			}

			readHeader();

			if (!hasError())
			{
				readContents();

				if (frameCount < 0)
				{
					status = STATUS_FORMAT_ERROR;
				}
			}
		}
		else
		{
			status = STATUS_OPEN_ERROR;
		}

		if (is != null)
		{
			try
			{
				is.close();
			}
			catch (IOException e)
			{
			}
		}

		return status;
	}

	/**
	 * Unpacks the image's LZW data into pixels. Codes are taken least-significant bit first across
	 * sub-blocks; with a data size of 8, clear is 256, the end code 257 and the first new code
	 * 258, and codes start 9 bits wide with mask 511. Decoded strings are pushed on stack in
	 * reverse, and each outer iteration pops one pixel.
	 */
	private void decodeLzw()
	{
		int dstIndex = 0;
		int pixelsSize = frameWidth * frameHeight;

		if ((pixels == null) || (pixels.length < pixelsSize))
		{
			pixels = new byte[pixelsSize];
		}

		if (prefixCodes == null)
		{
			prefixCodes = new short[MAX_STACK_SIZE];
		}

		if (suffixCodes == null)
		{
			suffixCodes = new byte[MAX_STACK_SIZE];
		}

		if (stack == null)
		{
			stack = new byte[MAX_STACK_SIZE + 1];
		}

		int dataSize = readByte();
		int clear = 1 << dataSize;
		int endOfInformation = clear + 1;
		int available = clear + 2;
		int old_code = NULL_CODE;
		int code_size = dataSize + 1;
		int code_mask = (1 << code_size) - 1;

		for (int code = 0; code < clear; code++)
		{
			prefixCodes[code] = 0;
			suffixCodes[code] = (byte) code;
		}

		int datum = 0;
		int first = 0;
		int count = 0;
		int bits = 0;
		int pi = 0;
		int top = 0;

		for (int i = 0; i < pixelsSize;)
		{

			if (top == 0)
			{

				if (bits < code_size)
				{
					if (0 == count)
					{
						count = readBlock();

						if (count <= 0)
						{
							break;
						}

						pi = 0;
					}

					datum += (blockBuffer[pi] & 0xff) << bits;
					bits += 8;
					pi++;
					count--;

					continue;
				}

				int code = datum & code_mask;
				datum >>= code_size;
				bits -= code_size;

				// A code beyond the next free one ends the image, as the end code does.
				if (code > available || code == endOfInformation)
				{

					break;
				}

				if (code == clear)
				{
					code_size = dataSize + 1;
					code_mask = (1 << code_size) - 1;
					available = clear + 2;
					old_code = NULL_CODE;

					continue;
				}

				if (old_code == NULL_CODE)
				{
					stack[top++] = suffixCodes[code];
					old_code = code;
					first = code;

					continue;
				}

				int in_code = code;

				// A code equal to the next free one stands for old_code's string plus its own
				// first byte, so first is pushed before old_code is expanded.
				if (code == available)
				{
					stack[top++] = (byte) first;
					code = old_code;
				}

				// Walk the prefix chain down to a root code, pushing suffix bytes; they come off
				// the stack in the right order.
				while (code > clear)
				{
					stack[top++] = suffixCodes[code];
					code = prefixCodes[code];
				}

				first = suffixCodes[code] & 0xff;

				// Once 4096 codes exist no entry can be added, so decoding stops and the pixels
				// not yet written become 0.
				if (available >= MAX_STACK_SIZE)
				{
					break;
				}

				stack[top++] = (byte) first;
				prefixCodes[available] = (short) old_code;
				suffixCodes[available] = (byte) first;
				available++;

				// When the next free code needs one more bit, the width grows: at available 512
				// the mask becomes 511 + 512 = 1023 and codes are 10 bits.
				if (((available & code_mask) == 0) && (available < MAX_STACK_SIZE))
				{
					code_size++;
					code_mask += available;
				}

				old_code = in_code;
			}

			top--;
			pixels[dstIndex++] = stack[top];
			i++;
		}

		for (int i = dstIndex; i < pixelsSize; i++)
		{
			pixels[i] = (byte) 0;
		}
	}

	private boolean hasError()
	{

		if (status != STATUS_OK)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Only status, the frame list and the color tables are reset; disposal, transparency, delay
	 * and the static frame images keep their earlier values.
	 */
	private void reset()
	{
		status = STATUS_OK;
		frameCount = 0;
		frames = new Vector();
		globalTable = null;
		localTable = null;
	}

	/**
	 * At end of stream read returns -1 without setting an error; only an IOException sets
	 * STATUS_FORMAT_ERROR.
	 */
	private int readByte()
	{
		int curByte = 0;

		try
		{
			curByte = input.read();
		}
		catch (IOException e)
		{
			status = STATUS_FORMAT_ERROR;
		}

		return curByte;
	}

	/**
	 * Reads a length byte, then that many bytes into blockBuffer, and returns how many arrived;
	 * fewer than announced sets a format error. At end of stream blockSize is -1 and 0 is
	 * returned.
	 */
	private int readBlock()
	{
		blockSize = readByte();

		int n = 0;

		if (blockSize > 0)
		{

			try
			{
				int count = 0;

				while (n < blockSize)
				{
					count = input.read(blockBuffer, n, blockSize - n);

					if (count == -1)
					{
						break;
					}

					n += count;
				}
			}
			catch (IOException e)
			{
			}

			if (n < blockSize)
			{
				status = STATUS_FORMAT_ERROR;
			}
		}

		return n;
	}

	/**
	 * Builds a 256-entry ARGB table with alpha 0xFF, so bytes 0x10, 0x20, 0x30 give 0xFF102030;
	 * entries past ncolors stay 0. A short read returns null and sets a format error.
	 */
	private int[] readColorTable(int ncolors)
	{
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int n = 0;

		try
		{

			for (n = 0; n < nbytes; n++)
			{
				c[n] = input.readByte();
			}
		}
		catch (IOException e)
		{
		}

		if (n < nbytes)
		{
			status = STATUS_FORMAT_ERROR;
		}
		else
		{
			tab = new int[256];
			int i = 0;
			int j = 0;

			while (i < ncolors)
			{
				int r = c[j++] & 0xff;
				int g = c[j++] & 0xff;
				int b = c[j++] & 0xff;
				tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}

		return tab;
	}

	/**
	 * Dispatches on each block's first byte until the trailer or an error; zero bytes are skipped,
	 * and -1 at end of stream counts as a format error.
	 */
	private void readContents()
	{
		boolean done = false;

		while (!(done || hasError()))
		{
			int code = readByte();

			switch (code)
			{
				case EXTENSION_INTRODUCER :
					code = readByte();

					switch (code)
					{
						case GRAPHICS_CONTROL_LABEL :
							readGraphicControl();

							break;

						case NETSCAPE_HEADER_LABEL :
							String application = "";

							readBlock();

							for (int i = 0; i < 11; i++)
							{
								application += (char) blockBuffer[i];
							}

							if (application.equals("NETSCAPE2.0"))
							{
								skipNetscapeBlocks();
							}
							else
							{
								skipBlocks();
							}

							break;

						default :
							skipBlocks();

							break;
					}

					break;

				case IMAGE_SEPARATOR :
					readImage();

					break;

				case TRAILER :
					done = true;

					break;

				case 0x00 :
					break;

				default :
					status = STATUS_FORMAT_ERROR;

					break;
			}
		}
	}

	/**
	 * The first byte is the block size and the last is the terminator. Bits 2-4 of the packed byte
	 * give disposal and bit 0 the transparency flag; a delay field of 5 becomes 50.
	 */
	private void readGraphicControl()
	{
		readByte();

		int packed = readByte();
		disposalMethod = (packed & 0x1c) >> 2;

		if (disposalMethod == 0)
		{
			disposalMethod = 1;
		}

		hasTransparency = (packed & 1) != 0;

		delay = readShort() * 10;
		transparentIndex = readByte();
		readByte();
	}

	private void readHeader()
	{
		String id = "";

		for (int i = 0; i < 6; i++)
		{
			id += (char) readByte();
		}

		if (!id.startsWith(GIF))
		{
			status = STATUS_FORMAT_ERROR;

			return;
		}

		readLogicalScreen();

		if (width < 0 || height < 0
				|| (long) width * (long) height > Integer.MAX_VALUE)
		{
			status = STATUS_FORMAT_ERROR;

			return;
		}

		if ((hasGlobalTable) && (!hasError()))
		{
			globalTable = readColorTable(globalTableSize);
			bgColor = globalTable[bgIndex];
		}
	}

	private void readImage()
	{
		frameX = readShort();
		frameY = readShort();
		frameWidth = readShort();
		frameHeight = readShort();

		if (frameX < 0 || frameY < 0 || frameWidth < 0 || frameHeight < 0
				|| (long) frameWidth * (long) frameHeight > Integer.MAX_VALUE)
		{
			status = STATUS_FORMAT_ERROR;

			return;
		}

		int packed = readByte();
		hasLocalTable = (packed & 0x80) != 0;
		interlaced = (packed & 0x40) != 0;
		localTableSize = 2 << (packed & 7);

		if (hasLocalTable)
		{
			localTable = readColorTable(localTableSize);
			activeTable = localTable;
		}
		else
		{
			activeTable = globalTable;

			if (bgIndex == transparentIndex)
			{
				bgColor = 0;
			}
		}

		int save = 0;

		// The transparent entry is zeroed so composeFrame leaves those pixels unchanged, and it is
		// restored once the frame is stored.
		if (hasTransparency)
		{
			save = activeTable[transparentIndex];
			activeTable[transparentIndex] = 0;
		}

		if (activeTable == null)
		{
			status = STATUS_FORMAT_ERROR;
		}

		if (hasError())
		{
			return;
		}

		decodeLzw();
		skipBlocks();

		if (hasError())
		{
			return;
		}

		frameCount++;

		// frameCount is raised before composeFrame, which relies on it for disposal 3.
		currentFrame = Image.createImage(width, height);
		composeFrame();

		frames.addElement(new GifFrame(currentFrame, delay));

		if (hasTransparency)
		{
			activeTable[transparentIndex] = save;
		}

		saveState();
	}

	private void readLogicalScreen()
	{
		width = readShort();
		height = readShort();

		int packed = readByte();
		hasGlobalTable = (packed & 0x80) != 0;
		globalTableSize = 2 << (packed & 7);
		bgIndex = readByte();
		readByte();
	}

	private void skipNetscapeBlocks()
	{

		do
		{
			readBlock();
		}
		while ((blockSize > 0) && !hasError());
	}

	/**
	 * Little-endian: bytes 0x40, 0x01 give 320. At end of stream both reads are -1 and so is the
	 * result.
	 */
	private int readShort()
	{
		return readByte() | (readByte() << 8);
	}

	private void saveState()
	{
		prevDisposal = disposalMethod;
		prevX = frameX;
		prevY = frameY;
		prevWidth = frameWidth;
		prevHeight = frameHeight;
		previousFrame = currentFrame;
		prevBgColor = bgColor;
		localTable = null;
	}

	private void skipBlocks()
	{

		do
		{
			readBlock();
		}
		while ((blockSize > 0) && !hasError());
	}
}
