/*
 * An empty public class that declares no fields or methods.
 */
package id.gits.gitsmvvmkotlin;

public class DataBindingTriggerClass {
}
