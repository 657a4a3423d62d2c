package id.gits.video_premium;

/**
 * A class containing data binding IDs.
 *
 * <p>This class is used by data binding in layouts during compilation. Do not use this
 * class directly.</p>
 */
public class BR {
  /**
   * Zero is the data binding ID meaning every bindable property changed.
   */
  public static final int _all = 0;
}
