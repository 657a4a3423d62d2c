package id.gits.video_premium;

/**
 * Reference the BR class in this module to decide if a project needs to enable dataBinding.
 * If so, reference the BR class in the application module when reading dataBinding IDs.
 */
@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
