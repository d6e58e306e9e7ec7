package unnamed;

/**
 * how often the ad with this click id was shown since the last report
 */
public final class Impression {
  public int adId;
  public int count;

  public Impression(int adId, int count) {
    this.adId = adId;
    this.count = count;
  }
}
