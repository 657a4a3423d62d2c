/*
 * Holds one data-binding id constant, _all, whose value is zero.
 */
package id.gits.auth;

public class BR {
  public static final int _all = 0;
}
