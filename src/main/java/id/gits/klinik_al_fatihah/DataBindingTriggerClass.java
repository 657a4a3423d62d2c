package id.gits.klinik_al_fatihah;

/**
 * This class contains no code.
 */
public class DataBindingTriggerClass {
}
