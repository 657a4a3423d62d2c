/*
 * Binding variable ids: _all at zero, then four named ids numbered one to four.
 */
package id.gits.gitsmvvmkotlin;

public class BR {
  public static final int _all = 0;

  public static final int item = 1;

  public static final int listener = 2;

  public static final int pos = 3;

  public static final int vm = 4;
}
