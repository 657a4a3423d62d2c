/*
 * Binding-variable ids for this module; only _all, value 0, exists.
 */
package id.gits.feature_charity_corner;

public class BR {
    public static final int _all = 0;
}
