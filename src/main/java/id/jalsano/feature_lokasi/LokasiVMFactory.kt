package id.jalsano.feature_lokasi

import id.gits.gitsmvvmkotlin.GitsApplication

/**
 * Builds a LokasiVM from the shared GitsApplication instance.
 */
object LokasiVMFactory : () -> LokasiVM {

    override operator fun invoke(): LokasiVM =
        LokasiVM(GitsApplication.instance)
}
