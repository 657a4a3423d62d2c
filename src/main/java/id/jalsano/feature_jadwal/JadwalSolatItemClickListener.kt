/*
 * Callback for toggling an adzan item, given the item and its position.
 */
package id.jalsano.feature_jadwal

import id.co.lorridex.gitsutils.data.source.local.model.AdzanModel

interface JadwalSolatItemClickListener {

    fun onAdzanChecked(item: AdzanModel, pos: Int)

}
