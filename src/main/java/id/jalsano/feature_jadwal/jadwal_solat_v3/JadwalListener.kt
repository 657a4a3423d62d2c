/*
 * Callback the schedule adapter uses to report a row's config tap.
 */
package id.jalsano.feature_jadwal.jadwal_solat_v3

import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel

interface JadwalListener {
    fun editConfig(obj: JadwalModel)
}
