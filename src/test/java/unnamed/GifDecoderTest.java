/*
 * Checks GifDecoder's result code and frames on a two-frame GIF file, and its answer to bytes that
 * are not a GIF.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class GifDecoderTest {
  @BeforeClass
  public static void phone() throws Exception {
    Phone.offline();
  }

  @Test
  public void theStandInsPictureHasTwoFramesOfHalfASecond() throws Exception {
    GifDecoder decoder = new GifDecoder();
    // decode returns 0 when the picture has been read.
    assertEquals(0, decoder.decode(new FileInputStream("stubs/two-frames.gif")));
    assertEquals(2, decoder.frameCount);
    int[] colors = new int[2];
    for (int n = 0; n < 2; n++) {
      assertEquals(500, decoder.getDelay(n));
      assertEquals(64, decoder.getFrame(n).getWidth());
      assertEquals(24, decoder.getFrame(n).getHeight());
      int[] pixel = new int[1];
      decoder.getFrame(n).getRGB(pixel, 0, 1, 10, 10, 1, 1);
      // The mask drops the alpha byte, leaving the RGB colour of pixel (10,10).
      colors[n] = pixel[0] & 0xFFFFFF;
    }
    assertEquals(0xFFFFFF, colors[0]);
    // The two frames differ at that pixel, so each frame is decoded on its own.
    assertEquals(0xD0D0D0, colors[1]);
  }

  @Test
  public void whatIsNoGifIsAFormatError() throws Exception {
    // Twenty bytes that are not a GIF; decode reports them with 1, its format error.
    byte[] png = Arrays.copyOf("\u0089PNG\r\n".getBytes("ISO-8859-1"), 20);
    assertEquals(1, new GifDecoder().decode(new ByteArrayInputStream(png)));
  }
}
