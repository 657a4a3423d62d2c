/*
 * An empty public class that declares no fields or methods.
 */
package id.gits.feature_profile;

public class DataBindingTriggerClass {
}
