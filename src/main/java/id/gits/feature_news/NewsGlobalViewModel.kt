/*
 * Empty view model that gives NewsActivity the BaseViewModel members, including dataRepository.
 */
package id.gits.feature_news

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel

class NewsGlobalViewModel(val context: Application) : BaseViewModel(context)
