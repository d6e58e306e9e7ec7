/*
 * Keeps the top five names and scores in memory, highest first, and persists them in a record
 * store. Each entry is one record: a three-character name followed by the score digits.
 * getInstance loads the table once; addScore changes only the arrays, and save writes them back
 * and drops the cached instance so the next getInstance reloads from the store.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class HighScoreTable {

    private static HighScoreTable instance;
    private RecordStore store;
    public String[] names;
    public int[] scores;
    /**
     * True only when the constructor had to create the store; takeFirstRun reports it once.
     */
    private boolean firstRun;

    /**
     * Reads an existing store with exactly five records by record ids 1 to 5; any other count
     * gives five AAA0 defaults. If opening without creation throws, the store is created and the
     * defaults are used.
     */
    private HighScoreTable() {
        names = new String[5];
        scores = new int[5];
        try {
            store = RecordStore.openRecordStore("toplist", false);
            firstRun = false;
            int numRecords = store.getNumRecords();
            for (int index = 0; index < 5; index++) {
                String s;
                if (numRecords == 5) {
                    s = new String(store.getRecord(index + 1));
                } else {
                    s = "AAA0";
                }
                names[index] = s.substring(0, 3);
                scores[index] = Integer.parseInt(s.substring(3));
            }
            store.closeRecordStore();
            return;
        } catch (Exception ex) {
            try {
                store = RecordStore.openRecordStore("toplist", true);
                firstRun = true;
                for (int index = 0; index < 5; index++) {
                    String s = "AAA0";
                    names[index] = s.substring(0, 3);
                    scores[index] = Integer.parseInt(s.substring(3));
                }
                store.closeRecordStore();
                return;
            } catch (Exception ex2) {
                return;
            }
        }
    }

    public final boolean takeFirstRun() {
        boolean wasFirstRun = firstRun;
        firstRun = false;
        return wasFirstRun;
    }

    /**
     * Adds five records to an empty store and otherwise overwrites record ids 1 to 5. Exceptions
     * end the method without being reported.
     */
    public final void save() {
        instance = null;
        try {
            store = RecordStore.openRecordStore("toplist", true);
            int numRecords = store.getNumRecords();
            String[] entries = new String[5];
            for (int index = 0; index < 5; index++) {
                entries[index] = names[index] + scores[index];
            }
            if (numRecords == 0) {
                for (int index = 0; index < 5; index++) {
                    byte[] bytes = entries[index].getBytes();
                    store.addRecord(bytes, 0, bytes.length);
                }
            } else {
                for (int index = 0; index < 5; index++) {
                    byte[] bytes = entries[index].getBytes();
                    store.setRecord(index + 1, bytes, 0, bytes.length);
                }
            }
            store.closeRecordStore();
            return;
        } catch (Exception ex) {
            return;
        }
    }

    public static HighScoreTable getInstance() {
        if (instance == null) {
            instance = new HighScoreTable();
        }
        return instance;
    }

    public final boolean isHighScore(int score) {
        if (scores[4] < score) {
            return true;
        }
        return false;
    }

    /**
     * Ties go below existing equal scores. Example: [50,40,30,20,10] plus 30 stops at index 3,
     * shifts 20 to index 4 and drops 10. A score not above the last one ends with pos 5 and leaves
     * the table unchanged.
     */
    public final void addScore(String name, int score) {
        int pos = 0;
        while (scores[pos] >= score && ++pos != 5) {}
        if (pos < 5) {
            for (int shift = 4; shift > pos; shift--) {
                names[shift] = names[shift - 1];
                scores[shift] = scores[shift - 1];
            }
            names[pos] = name;
            scores[pos] = score;
        }
    }
}
