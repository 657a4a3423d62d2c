package id.gits.auth;

/**
 * Empty marker class for data binding.
 */
public class DataBindingTriggerClass {
  /**
   * Has no state; creating it does nothing.
   */
  public DataBindingTriggerClass() {
  }
}
