/*
 * Activity-scoped view model for the assessment flow; it holds no state.
 */
package id.gits.video_premium.assessment

import android.app.Application

import id.co.lorridex.gitsbase.BaseViewModel

class AssessGlobalVm(val context : Application) : BaseViewModel(context)
