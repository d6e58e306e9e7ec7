/*
 * Adds a score and destroys the app, then reads the "toplist" store directly and through a new
 * table instance. The save and the next load must agree.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import pl.dorvetro.game.Main;

public class ScoresLastTest {
  @Test
  public void leavingSavesTheTableAndTheNextStartReadsIt() throws Exception {
    Phone.menu();
    HighScoreTable.getInstance().addScore("XYZ", 300);
    // destroyApp is where the table gets written to the store.
    Main.getInstance().destroyApp(false);
    RecordStore store = RecordStore.openRecordStore("toplist", false);
    assertEquals(5, store.getNumRecords());
    // Each record is a name followed directly by its score with no separator. The best score is in
    // record 1, and the untouched slots keep the AAA0 filler.
    assertEquals("XYZ300", new String(store.getRecord(1)));
    assertEquals("AAA0", new String(store.getRecord(5)));
    HighScoreTable next = HighScoreTable.getInstance();
    assertEquals("XYZ", next.names[0]);
    assertEquals(300, next.scores[0]);
    // A saved table means the next start is not a first run.
    assertEquals(false, next.takeFirstRun());
  }
}
