/*
 * Reports ad impressions to an ad server on a thread of its own and reads back the reply. run()
 * builds a form-encoded POST body from the ids, the user agent, the user id and the manager's
 * impression string, sends it and reads the whole reply as text. parseResponse then turns each
 * reply line into a call on the shared AdManager: an error message, a record, the base link or a
 * new Ad.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class AdLoader extends Thread {
  private AdManager manager;
  private int publisherId;
  private int channelId;
  private String userAgent;
  private String userId;

  public AdLoader(int publisherId, int channelId, String userAgent, String userId, AdManager manager) {
    this.publisherId = publisherId;
    this.channelId = channelId;
    this.userAgent = userAgent;
    this.userId = userId;
    this.manager = manager;
  }

  public final void run() {
    HttpConnection connection = null;
    DataInputStream input = null;
    OutputStream output = null;
    String response = "";
    try {
      connection = (HttpConnection) Connector.open("http://ad.getjar.com/export/");
      String data = "version=1.1&publisherID=" + this.publisherId + "&channelID=" + this.channelId +
				"&userAgent=" + this.userAgent + "&userID=" + this.userId + "&impressions=" +
        this.manager.getImpressionsString();
      // Impressions are cleared as soon as they are copied into the body, before the request is
      // sent.
      this.manager.clearImpressions();
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      connection.setRequestProperty("Content-Length", Integer.toString(data.length()));
      output = connection.openOutputStream();
      output.write(data.getBytes());
      input = new DataInputStream(connection.openInputStream());
      // Reads byte by byte, turning each byte into one char, until the end of the stream.
      for (int ch = input.read(); ch != -1; ch = input.read())
        response += (char) ch;
    }
    catch (Exception e) {
      this.manager.setErrorMessage("Connection error");
    }
    finally {
      try { if (connection != null) connection.close(); } catch (Exception e2) {}
      try { if (input != null) input.close(); } catch (Exception e2) {}
      try { if (output != null) output.close(); } catch (Exception e2) {}
    }
    // Runs even after a failure, on whatever text was read; an empty reply splits into one empty
    // line that matches no key, so nothing changes.
    parseResponse(response);
  }

  private void parseResponse(String response) {
    String[] lines = split(response, "\n", 0);
    for (int i = 0; i < lines.length; i++) {
      // A "no publisher" line stops parsing, so any lines after it are ignored.
      if (lines[i].equals("no publisher")) {
				this.manager.setErrorMessage("Developer id " + this.publisherId + " is not registered");
				return;
			}
      String[] parts = split(lines[i], "=", 2);
			if (parts[0].equals("userID")) {
				this.manager.appendRecord(parts[1]);
				continue;
			}
			if (parts[0].equals("link")) {
				this.manager.baseUrl = parts[1];
				continue;
			}
			if (parts[0].equals("ad")) {
        // For a line "ad=a__b__c" this gives "a", "b" and "c"; only the first part is parsed as a
        // number.
        String[] adparts = split(parts[1], "__", 3);
				this.manager.addAd(new Ad(parseIntSafe(adparts[0]), adparts[1], adparts[2]));
      }
    }
  }

  public static String[] split(String input, String separator, int limit) {
    Vector parts = new Vector();
    int p = input.indexOf(separator);
    int i = 0;
    // limit counts parts, with 0 meaning no limit: with limit 2 the first test passes (2 > 1) and
    // the second fails (2 > 2), so "a=b=c" splits into "a" and "b=c". The text after the last cut
    // is always added, so the result has at least one element, e.g. "" gives [""].
    while (p >= 0 && (limit == 0 || limit > i++ + 1)) {
      parts.addElement(input.substring(0, p));
      input = input.substring(p + separator.length());
      p = input.indexOf(separator);
    }
    parts.addElement(input);
    String[] result = new String[parts.size()];
    if (parts.size() > 0) {
			for (int x = 0; x < parts.size(); x++)
			  result[x] = (String) parts.elementAt(x);
    }
    return result;
  }

  /**
   * Returns 0 instead of throwing when s is not a decimal int, e.g. "x" gives 0.
   */
  public static int parseIntSafe(String s) {
    int result = 0;
    try {
      result = Integer.parseInt(s);
    }
    catch (NumberFormatException e) {}
    return result;
  }
}
