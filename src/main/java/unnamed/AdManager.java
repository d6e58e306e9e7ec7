package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import pl.dorvetro.game.Main;

/**
 * Loads and manages a list of ads. Asynchronous calls to an ad server are made
 * to fill the Vector ads with Ad-objects. This class takes care of when each
 * Ad-object should be retrieved.
 */
public final class AdManager {
    private MIDlet midlet;
    private int appId;
    private int zoneId;
    private long intervalSeconds; // seconds to wait until Ad is switched
    private Vector ads; // list of Ad-objects to present to user in order
    private int currentIndex;
    /**
     * Only ever set to true, so each AdManager starts a single load.
     */
    private boolean loading; // true once loading from server was started
    private long loadStartTime;
    private Ad currentAd; // the last ad retrieved
    private Ad fallbackAd; // fallback if nothing is loaded
    private Ad loadingAd; // displayed while trying to load first ads
    // Base URL used for visiting ads.
    public String baseUrl;
    // Was the ad clicked?
    // While set, impressions are no longer saved to the record store.
    private boolean clicked;
    private RecordStore recordStore;
    private Vector impressions;
    public String errorMessage;
    private long shownAt; // when the previous ad was retrieved
    private String userAgent;

    public AdManager(MIDlet midlet, int appId, int zoneId, int intervalSeconds) {
        ads = new Vector();
        currentIndex = 0;
        // clickId -1 marks the fallback ad and 0 marks the loading placeholder. handleClick
        // branches on these.
        fallbackAd = new Ad(-1, "", "Free software");
        loadingAd = new Ad(0, "", "Please wait.. Loading..");
        baseUrl = "";
        clicked = false;
        impressions = new Vector();
        errorMessage = "";
        this.midlet = midlet;
        this.appId = appId;
        this.zoneId = zoneId;
        this.intervalSeconds = intervalSeconds;
        // If opening fails, recordStore stays null. Every later record access is inside its own
        // try, so it just fails quietly.
        try {
            // record 1 holds the stored ad ids, record 2 the impressions
            recordStore = RecordStore.openRecordStore("MAD_" + appId + "_"
                    + zoneId, true);
        } catch (Exception e) {
        }
        // read impressions
        loadImpressions();
    }

    /** retrieves the next ad that should be displayed */
    public final Ad nextAd() {
        if (!loading) {
            loadAds();
        }
        // error occured or loading still in progress
        if (ads.size() == 0) {
            // load has not reached timeout yet
            if (errorMessage.equals("")
                    && (System.currentTimeMillis() - loadStartTime) < 10000) {
                currentAd = loadingAd;
            } else {
                // there was an error during load and no ad was retrieved
                setErrorMessage("No ads found");
                currentAd = fallbackAd;
            }
        } else {
            // at least one ad was found, time to display the first
            if (shownAt == 0) {
                shownAt = System.currentTimeMillis();
                currentAd = (Ad) ads.elementAt(currentIndex);
                recordImpression(currentAd.clickId);
            } else {
                // An interval of 0 keeps the first ad for good. An interval of 30 switches after
                // 30000 ms.
                if (intervalSeconds != 0
                        && ((shownAt + (intervalSeconds * 1000)) < System.currentTimeMillis())) {
                    if (currentAd.getState() == 2) {
                        currentAd.markShown();
                    }
                    // Wraps to 0 after the last ad. ads is non-empty here, so the modulo is safe.
                    currentIndex = (++currentIndex) % ads.size();
                    shownAt = System.currentTimeMillis();
                    currentAd = (Ad) ads.elementAt(currentIndex);
                    recordImpression(currentAd.clickId);
                }
            }
            if (currentAd.getState() == 2) {
                currentAd.manager = this;
            }
        }

        return currentAd;
    }

    /**
     * Opens the link of the given ad and sends the collected impressions
     * along with the click.
     * 
     * @param adToTrack
     *            The clicked ad. Uses clickId for the link.
     */
    public final void handleClick(Ad adToTrack) {
        if (adToTrack.clickId == 0) {
            return; // the loading placeholder has no link
        }
        String url;
        if (adToTrack.clickId < 0) {
            // fallback ad
            url = "http://wap.getjar.com";
        } else {
            // Set before the request so impressions recorded afterwards are no longer saved.
            clicked = true;
            // Example: baseUrl + "&version=1.1&clickID=7&imps=7-3,12-1".
            url = baseUrl + "&version=" + "1.1" + "&clickID="
                    + adToTrack.clickId;
            String impressionsString = getImpressionsString();
            if (!impressionsString.equals("")) {
                url += "&imps=" + impressionsString;
            }
        }

        try {
            // Under MIDP, a true return means the MIDlet must exit before the request is handled.
            if (midlet.platformRequest(url)) {
                // deactivate application: the shown screen stops, and with no next screen
                // Main.run ends its loop, saves the scores and exits
                Main.getInstance().pauseApp();
                Main.getInstance().setCurrentScreen(null);
            }

            // the impressions were sent with the click
            clearImpressions();
        } catch (Exception e) {
            clicked = false;
        }
    }

    /** starts a new ad load transaction */
    private void loadAds() {
        loadStartTime = System.currentTimeMillis();
        loading = true;
        (new AdLoader(appId, zoneId, getUserAgent(), readStoredAds(), this))
                .start();
    }

    /**
     * Retrieves the user agent string of the current platform. Looks up various
     * standard Java ME application properties, and finally concludes with
     * "Unknown".
     */
    public final String getUserAgent() {
        if (userAgent != null) {
            return userAgent;
        }
        userAgent = midlet.getAppProperty("DOWNLOADED_WITH_USER_AGENT");
        if (userAgent != null) {
            return userAgent;
        }
        userAgent = System.getProperty("microedition.platform");
        if (userAgent != null) {
            return userAgent;
        }
        userAgent = System.getProperty("device.model");
        if (userAgent != null) {
            return userAgent;
        }
        // "Unknown" is not cached, so the lookups repeat on every call.
        return "Unknown";
    }

    /**
     * Reads the records of ads currently stored on the device. They are passed
     * to the ad loader.
     * 
     * @return Contents of the first record, or an empty string.
     */
    private String readStoredAds() {
        String excludedIds = "";
        try {
            // A missing record or a null store gives "".
            byte[] record = recordStore.getRecord(1);
            excludedIds = new String(record, 0, record.length);
        } catch (Exception e) {
            return excludedIds;
        }
        return excludedIds;
    }

    /**
     * Records an ad impression. Impressions are used to build report
     * statistics.
     * 
     * @param clickId
     *            The clickID of the ad which was shown.
     */
    private void recordImpression(int clickId) {
        boolean impressionNotFound = true;
        for (int i = 0; i < impressions.size(); i++) {
            if (((Impression) impressions.elementAt(i)).adId == clickId) {
                ((Impression) impressions.elementAt(i)).count++;
                impressionNotFound = false;
                break;
            }
        }
        if (impressionNotFound) {
            Impression i = new Impression(clickId, 1);
            impressions.addElement(i);
        }
        // Each impression rewrites the whole record 2.
        saveImpressions();
    }

    /** decrements the number of impressions for an ad id */
    private void undoImpression(int id) {
        // Not saved to the record store. A count of 0 is left out of the string.
        for (int i = 0; i < impressions.size(); i++) {
            if (((Impression) impressions.elementAt(i)).adId == id) {
                ((Impression) impressions.elementAt(i)).count--;
                break;
            }
        }
    }

    /**
     * Saves all current impressions in the RMS. If a user clicks, the clickId
     * and the impressions string will be sent to the server. If no click
     * happens, the impressions can stay in the record store until the next
     * click. If a click occurs, clearImpressions() will be called.
     */
    private void saveImpressions() {
        // once clicked, impressions are no longer saved
        if (clicked) {
            return;
        }
        // convert to string what is in the Vector
        String s = getImpressionsString();
        try {
            // The string holds only digits, '-' and ',', so its length equals its byte count.
            recordStore.setRecord(2, s.getBytes(), 0, s.length());
        } catch (Exception e) {
            //The first write will throw an exception
            try {
                // addRecord takes the next free id, which is 2 only if record 1 already exists.
                recordStore.addRecord(s.getBytes(), 0, s.length());
            } catch (Exception e2) {
            }
        }
    }

    /** returns the full impressions string as saved in the Vector */
    public final String getImpressionsString() {
        String s = "";
        for (int i = 0; i < impressions.size(); i++) {
            Impression impression = (Impression) impressions.elementAt(i);
            if (impression.count > 0) {
                // Example: (7,3), (9,0), (12,1) give "7-3,12-1".
                s += (s.equals("") ? "" : ",") + impression.adId + "-" + impression.count;
            }
        }
        return s;
    }

    /** loads the impressions counter from the record store into the vector */
    private void loadImpressions() {
        byte[] bytes;
        try {
            // if the bytes are empty, then the impressions were removed
            if ((bytes = recordStore.getRecord(2)).length == 0) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        String s = new String(bytes, 0, bytes.length);
        // split string at comma
        String[] splitString = AdLoader.split(s, ",", 0);
        for (int i = 0; i < splitString.length; i++) {
            // split at dash to put an impression object into the vector
            String[] splitStringDash = AdLoader.split(splitString[i], "-", 2);
            impressions.addElement(new Impression(
                    AdLoader.parseIntSafe(splitStringDash[0]),
                    AdLoader.parseIntSafe(splitStringDash[1])));
        }
    }

    /** completely resets the RMS section for impressions */
    public final void clearImpressions() {
        // empty the impressions record store
        try {
            String s = "";
            // Record 2 is emptied, not deleted, so setRecord(2) keeps working and loadImpressions
            // sees length 0.
            recordStore.setRecord(2, s.getBytes(), 0, s.length());
        } catch (Exception e) {
        }
        impressions.removeAllElements();
    }

    /** adds an ad to the list of ads to return */
    public final void addAd(Ad adToAdd) {
        ads.addElement(adToAdd);
    }

    /** appends a single record to the record store */
    public final void appendRecord(String s) {
        try {
            byte[] b = s.getBytes();
            recordStore.addRecord(b, 0, b.length);
        } catch (Exception e) {
            return;
        }
    }

    /** prevents the error message from being overwritten */
    public final void setErrorMessage(String s) {
        // The first message wins.
        if (errorMessage.equals("")) {
            errorMessage = s;
        }
    }

    /**
     * Dismisses the current ad. Removes its impression and displays the
     * fallback ad.
     */
    public final void dismissAd(Canvas c) {
        // Not saved. The stored count only changes at the next save.
        undoImpression(currentAd.clickId);
        // show fallback ad
        currentAd = fallbackAd;
        c.repaint();
    }

}
