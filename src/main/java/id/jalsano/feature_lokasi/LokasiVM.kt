/*
 * View model that loads provinces on start, and loads regencies for a chosen province id, from the
 * data repository. For each, it keeps the raw results and a parallel list of display names. Each
 * name list has a prompt entry at index 0, so name index i+1 matches raw index i. The name list is
 * then posted through a single-shot event. A failed load posts a connection message on the global
 * message event.
 */
package id.jalsano.feature_lokasi

import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.ProvicesContent
import id.co.lorridex.gitsutils.data.model.RegencysContent
import id.gits.gitsmvvmkotlin.GitsApplication

class LokasiVM(application: GitsApplication): BaseViewModel(application) {

    val provincesFilter = arrayListOf<String>()
    val regencysFilter = arrayListOf<String>()
    var provincesEvent = SingleLiveEvent<List<String>>()
    var regencysEvent = SingleLiveEvent<List<String>>()

    var provinces = arrayListOf<ProvicesContent>()
    var regencys = arrayListOf<RegencysContent>()

    override fun startWork() {
        getProvincesList()
    }

    private fun getProvincesList() {
        getDataRepository().getProvicesList(object: DataSource.ProvincesListCallback{
            override fun onSuccess(data: List<ProvicesContent>?, code: Int, message: String) {

                data?.let {
                    provinces.clear()
                    provinces.addAll(it)

                    provincesFilter.clear()
                    // The prompt goes first, so three provinces give four entries, with the first
                    // province at position 1.
                    provincesFilter.add(0,"Pilih Provinsi...")

                    it.forEachIndexed { ix, provicesContent ->
                        provincesFilter.add(provicesContent.name ?: "")
                    }
                    // The event carries this same list instance, which is cleared and refilled by
                    // the next load.
                    provincesEvent.value = provincesFilter

                }
            }

            override fun onProgressVisibilty(showProgress: Boolean) { }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventGlobalMessage.value = "Pastikan Koneksi Internet Anda Menyala"
            }

            override fun onFinish() {}
        })
    }

    fun getRegencyByProvinceId(provinceId: Int){
        getDataRepository().getRegencysList(provinceId, object : DataSource.RegencysListCallback{
            override fun onSuccess(data: List<RegencysContent>?, code: Int, message: String) {
                data?.let {
                    regencys.clear()
                    regencys.addAll(it)

                    regencysFilter.clear()
                    it.forEachIndexed { ix, regencyContent ->
                        regencysFilter.add(regencyContent.kabupaten ?: "")
                    }

                    // Inserting the prompt after the loop still puts it at index 0, giving the
                    // same layout as the province list.
                    regencysFilter.add(0,"Pilih Kab/Kota...")

                    regencysEvent.value = regencysFilter
                }
            }

            override fun onProgressVisibilty(showProgress: Boolean) {}

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventGlobalMessage.value = "Pastikan Koneksi Internet Anda Menyala"
            }

            override fun onFinish() {}
        })
    }
}
