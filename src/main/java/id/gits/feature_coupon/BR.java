/*
 * Binding-variable ids for this module; only _all, value 0, exists.
 */
package id.gits.feature_coupon;

public class BR {
    public static final int _all = 0;
}
