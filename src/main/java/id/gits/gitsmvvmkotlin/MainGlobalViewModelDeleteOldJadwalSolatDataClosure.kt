/*
 * Implements the delete-all-adzans callback with empty handlers, so both failure and completion
 * are ignored.
 */
package id.gits.gitsmvvmkotlin

import id.co.lorridex.gitsutils.data.DataSource

class MainGlobalViewModelDeleteOldJadwalSolatDataClosure internal constructor() :
    DataSource.DeleteAllAdzansCallback {
    override fun onFailedProcess(errorMessage: String) {}

    override fun onFinishProcess() {}
}
