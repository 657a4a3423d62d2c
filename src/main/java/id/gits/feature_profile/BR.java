/*
 * Binding variable ids for this module; only _all, fixed at zero.
 */
package id.gits.feature_profile;

public class BR {
    public static final int _all = 0;
}
