package id.gits.klinik_al_fatihah;

/**
 * Holds the binding variable ids.
 */
public class BR {
  public static final int _all = 0;
}
