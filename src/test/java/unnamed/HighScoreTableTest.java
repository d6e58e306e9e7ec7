/*
 * Checks how HighScoreTable keeps five scores in descending order as names and scores are added.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HighScoreTableTest {
  @Test
  public void aScoreGoesAfterItsEqualsAndPushesTheLastOutWhileATieWithFifthPlaceDoesNotQualify()
      throws Exception {
    HighScoreTable table = HighScoreTable.getInstance();
    table.names = new String[] {"AAA", "BBB", "CCC", "DDD", "EEE"};
    table.scores = new int[] {900, 500, 500, 200, 100};
    // The new 500 goes after both existing 500s, into fourth place, and EEE with 100 drops off the
    // end.
    table.addScore("NEW", 500);
    assertArrayEquals(new String[] {"AAA", "BBB", "CCC", "NEW", "DDD"}, table.names);
    assertArrayEquals(new int[] {900, 500, 500, 500, 200}, table.scores);
    // The fifth score is now 200: an equal score does not qualify, one point more does.
    assertFalse(table.isHighScore(200));
    assertTrue(table.isHighScore(201));
    table.addScore("TOP", 1000);
    assertArrayEquals(new String[] {"TOP", "AAA", "BBB", "CCC", "NEW"}, table.names);
    // 100 is below the last score of 500, so the table stays as it was.
    table.addScore("LOW", 100);
    assertArrayEquals(new int[] {1000, 900, 500, 500, 500}, table.scores);
  }
}
