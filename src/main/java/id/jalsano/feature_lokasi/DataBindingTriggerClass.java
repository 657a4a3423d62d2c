package id.jalsano.feature_lokasi;

public class DataBindingTriggerClass {
//    Walaupun kosong, JANGAN DIHAPUS
}
