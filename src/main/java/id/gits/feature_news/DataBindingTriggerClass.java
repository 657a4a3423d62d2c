/*
 * Declares an empty public class with no fields or methods.
 */
package id.gits.feature_news;

public class DataBindingTriggerClass {}
