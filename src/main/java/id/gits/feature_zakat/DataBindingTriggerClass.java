/*
 * An empty public class that declares no fields or methods.
 */
package id.gits.feature_zakat;

public class DataBindingTriggerClass {
}
