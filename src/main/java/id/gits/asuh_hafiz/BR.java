/*
 * Integer ids for bindable variables; DataBinderMapperImpl maps them back to names.
 */
package id.gits.asuh_hafiz;

public class BR {
  public static final int _all = 0;

  public static final int item = 8060928;

  public static final int listener = 8060929;

  public static final int vm = 8060930;
}
