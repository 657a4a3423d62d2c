/*
 * Holds this module's data binding variable ids; only _all, id 0, is declared.
 */
package id.jalsano.feature_kiblat;

public class BR {
  public static final int _all = 0;
}
