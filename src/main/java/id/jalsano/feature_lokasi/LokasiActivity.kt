/*
 * Picks a location with two chained spinners: the view model loads provinces in startWork, picking
 * a province loads its regencies, and submit returns the chosen regency's coordinates. The code
 * treats spinner position 0 as no choice and maps position p to index p − 1 of vm.provinces or
 * vm.regencys, so those lists must match what the adapters show. Each observer hides a progress
 * bar once its list or an error message arrives.
 */
package id.jalsano.feature_lokasi

import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import id.ac.unpad.profolio.util.ext.showToast
import id.co.lorridex.gitsutils.base.BaseViewModelFactory
import id.gits.gitsmvvmkotlin.main.base.BaseActivity
import id.jalsano.feature_lokasi.databinding.LokasiActivityBinding

/**
 * Choosing the location by province and regency (kabupaten/kota): returns RESULT_OK with the regency's
 * coordinates in LOKASI_LAT and LOKASI_LONG.
 */
class LokasiActivity : BaseActivity<LokasiActivityBinding, LokasiVM>() {

    /**
     * Created on first use through LokasiVMFactory; ViewModelProviders keeps the same instance
     * across configuration changes.
     */
    private val vm by lazy { ViewModelProviders.of(this, BaseViewModelFactory(LokasiVMFactory)).get(LokasiVM::class.java) }

    override fun bindLayoutRes() = R.layout.lokasi_activity

    override fun bindToolbarId() = R.id.toolbar

    override fun setMeesageType() = 0

    override fun onSetViewModel(): LokasiVM = vm

    override fun clearObserver(viewModel: LokasiVM) {
    }

    override fun onCreateObserver(viewModel: LokasiVM) {
        viewBinding.viewModel = viewModel
        viewModel.provincesEvent.observe(this, Observer {
            viewBinding.progressProvinces.visibility = View.GONE
            viewBinding.spinnerProvinces.adapter = ProvinceSpinnerAdapter(this, it)
        })
        viewModel.regencysEvent.observe(this, Observer {
            viewBinding.progressRegencys.visibility = View.GONE
            viewBinding.txtLokasiRegencyPlaceholder.visibility = View.GONE
            viewBinding.spinnerRegencys.adapter = RegencySpinnerAdapter(this, it)
        })
        // A message may answer either request, so both progress bars are hidden.
        viewModel.eventGlobalMessage.observe(this, Observer {
            viewBinding.progressProvinces.visibility = View.GONE
            viewBinding.progressRegencys.visibility = View.GONE
            showToast(this, it)
        })
    }

    override fun onStartWork() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(id.gits.imsakiyah.R.drawable.ic_backpress)
        findViewById<TextView>(R.id.txt_toolbar_title).text = getString(R.string.set_lokasi)

        viewBinding.spinnerProvinces.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 starts no request; position 3 loads the regencies of vm.provinces[2],
                // and a null id is sent as 0.
                if (position > 0) {
                    // Stays visible until regencysEvent or eventGlobalMessage hides it.
                    viewBinding.progressRegencys.visibility = View.VISIBLE
                    vm.getRegencyByProvinceId(vm.provinces[position - 1].id ?: 0)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        viewBinding.btnLokasiSubmit.setOnClickListener { submit() }

        vm.startWork()
    }

    private fun submit() {
        val position = viewBinding.spinnerRegencys.selectedItemPosition
        // Only positions 1 to size pass: with 5 regencies, position 0 or 6 shows the toast and
        // nothing is returned.
        if (position < 1 || position > vm.regencys.size) {
            showToast(this, "Pilih kabupaten/kota terlebih dahulu")
            return
        }
        val regency = vm.regencys[position - 1]
        setResult(RESULT_OK, Intent().apply {
            // A missing coordinate is returned as 0.0, which the caller cannot tell apart from a
            // real zero.
            putExtra("LOKASI_LAT", regency.latitude ?: 0.0)
            putExtra("LOKASI_LONG", regency.longitude ?: 0.0)
        })
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes without setResult, so the caller receives RESULT_CANCELED.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
