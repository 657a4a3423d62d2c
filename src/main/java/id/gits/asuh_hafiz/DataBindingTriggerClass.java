package id.gits.asuh_hafiz;

import androidx.annotation.Keep;

/**
 * Lets the DataBinding build process run for this module on its own.
 */
@Keep
public class DataBindingTriggerClass {
}
