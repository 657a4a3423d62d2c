/*
 * Notification view model that keeps the application and repository but adds no logic.
 */
package id.weltarex.pay.mvvm.notif

import android.app.Application
import id.weltarex.pay.base.BaseViewModel
import id.weltarex.pay.data.jobs.Repository

class NotifVm(val context: Application, val repo: Repository) : BaseViewModel(context)
