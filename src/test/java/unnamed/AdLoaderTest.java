/*
 * Tests the loader's splitting of reply fields and how the lines of a reply fill an AdManager.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class AdLoaderTest {
  @Test
  public void splitKeepsTheRestInTheLastOfItsLimitedParts() {
    // With a limit, the last part keeps every later separator; a limit of 0 splits at each one.
    assertArrayEquals(new String[] {"a", "b=c"}, AdLoader.split("a=b=c", "=", 2));
    assertArrayEquals(new String[] {"a", "b", "c"}, AdLoader.split("a=b=c", "=", 0));
    assertArrayEquals(new String[] {"abc"}, AdLoader.split("abc", "=", 2));
    // Two separators in a row leave an empty field, which is how an ad has no picture.
    assertArrayEquals(new String[] {"1", "", "text__more"}, AdLoader.split("1____text__more", "__", 3));
  }

  @Test
  public void theRepliesLinesFillTheManagerUntilNoPublisherStopsThem() throws Exception {
    AdManager manager = new AdManager(null, 9, 0, 5);
    AdLoader loader = new AdLoader(4, 0, "phone", "", manager);
    // The link line sets the base URL and the first ad line adds an ad; the no publisher line sets
    // an error naming developer id 4, and the ad line after it is not added.
    Phone.call(loader, "parseResponse", "link=http://x/?a=b\nad=x__pic__Text one\nno publisher\nad=2____Two");
    assertEquals("http://x/?a=b", manager.baseUrl);
    Vector ads = Phone.get(manager, "ads");
    assertEquals(1, ads.size());
    Ad ad = (Ad) ads.elementAt(0);
    // The click id x is not a number and comes out as 0.
    assertEquals(0, ad.clickId);
    assertEquals("pic", Phone.get(ad, "image"));
    assertEquals("Text one", ad.getText());
    assertEquals("Developer id 4 is not registered", manager.errorMessage);
  }
}
