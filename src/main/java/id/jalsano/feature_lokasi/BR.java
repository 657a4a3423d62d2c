/*
 * Integer ids for the data binding variables, used as keys by the mapper's name table and by the
 * binding's setVariable.
 */
package id.jalsano.feature_lokasi;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 8126464;
}
