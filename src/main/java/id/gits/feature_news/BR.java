/*
 * Binding-variable ids; InnerBrLookup in the mapper maps these numbers back to names.
 */
package id.gits.feature_news;

public class BR {
    public static final int _all = 0;
    public static final int item = 7864320;
    public static final int listener = 7864321;
    public static final int vm = 7864322;
}
