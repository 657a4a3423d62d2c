/*
 * Keeps a paged, filterable list of the user's activities and badge counts, fetching both from the
 * data repository and reporting results to the view through single-use live events. start builds
 * the filter entries and loads badges, reset clears the list and paging state, and
 * loadUserActivity requests the page for chosenFilterId. On success it turns the mixed server
 * records into display items on a background dispatcher with mapActivities and posts them through
 * updateActivities. The fields page and more are shared by these calls, so reset is what returns
 * paging to the first page when the filter changes.
 */
package id.gits.gitsmvvmkotlin.main.activity

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.ActivityDao
import id.co.lorridex.gitsutils.data.model.ActivityPagination
import id.co.lorridex.gitsutils.data.model.ActivityType
import id.co.lorridex.gitsutils.data.model.AssessmentActivityDao
import id.co.lorridex.gitsutils.data.model.AssessmentUserActivity
import id.co.lorridex.gitsutils.data.model.BadgeDao
import id.co.lorridex.gitsutils.data.model.EventActivityDao
import id.co.lorridex.gitsutils.data.model.EventUserActivity
import id.co.lorridex.gitsutils.data.model.FilterAct
import id.co.lorridex.gitsutils.data.model.KlinikUserActivity
import id.co.lorridex.gitsutils.data.model.PaymentDao
import id.co.lorridex.gitsutils.data.model.PaymentUserActivity
import id.co.lorridex.gitsutils.data.model.UserActivity
import id.co.lorridex.gitsutils.data.model.ZakatActivityDao
import id.co.lorridex.gitsutils.data.model.ZakatUserActivity
import id.co.lorridex.gitsutils.extensions.dateFormatFromTimeString
import id.gits.gitsmvvmkotlin.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserActivityViewModel(val context: Application): BaseViewModel(context){
    /**
     * Chooses the server filter in loadUserActivity: 0 payment, 1 klinik-alfatihah, 2
     * ticket-festival, 3 zakat, any other value assessment; paging only advances when it is above
     * 0.
     */
    var chosenFilterId = 0
    /**
     * Set true only after a successful load for a filter above 0 whose response has a nextPage;
     * filter 0 always leaves it false.
     */
    var more = false
    /**
     * Cleared by reset and by a successful first-page load; the mapped items themselves are
     * delivered through updateActivities.
     */
    val activityList = ArrayList<UserActivity>()
    val updateActivities = SingleLiveEvent<List<UserActivity>>()
    val filterList = ArrayList<FilterAct>()
    val refreshData = SingleLiveEvent<Void>()
    val notifyView = SingleLiveEvent<Void>()
    val notifCounter = SingleLiveEvent<Int>()
    /**
     * One-based page number sent with each request; reset sets it back to 1 and a success with a
     * nextPage adds one.
     */
    var page = 1
    val isRequesting = SingleLiveEvent<Boolean>()
    val eventMessage = SingleLiveEvent<String>()
    val notifySwipeRefresh = SingleLiveEvent<Void>()
    val itemClickEvent = SingleLiveEvent<Array<Any?>>()
    val eventLogout = SingleLiveEvent<Void>()
    val badgeData = SingleLiveEvent<BadgeDao>()


    /**
     * Null or empty input gives an empty list, and records matching none of the five checked types
     * are skipped; every branch replaces missing fields with 0, "" or a fixed default.
     */
    suspend fun mapActivities (data: List<ActivityType>?) =
        withContext(Dispatchers.Default){
            val list = ArrayList<UserActivity>()
            data?.let {
                if (it.isNotEmpty()) {
                    for (eachActivity in it) {

                        if (eachActivity is ActivityDao)
                            // Clinic items default a missing status to "waiting_review" and
                            // reformat createdAt from "yyyy-MM-dd HH:mm:ss" to "dd MMM yyyy".
                            list.add(KlinikUserActivity(
                                eachActivity.id ?: 0,
                                eachActivity.ustadz?.name ?: "",
                                eachActivity.ustadz?.avatar ?: "",
                                dateFormatFromTimeString(
                                    eachActivity.createdAt ?: "",
                                    "yyyy-MM-dd HH:mm:ss",
                                    "dd MMM yyyy",
                                    true
                                ),
                                eachActivity.status ?: "waiting_review"
                            ))
                        else if (eachActivity is EventActivityDao)
                            // Raw transaction codes become labels here, so a missing type shows as
                            // "Infaq" and a missing status as an empty string.
                            list.add(EventUserActivity(
                                    eachActivity.id ?: 0,
                                    eachActivity.event?.title ?: "",
                                    eachActivity.event?.coverImage ?: "",
                                    dateFormatFromTimeString(eachActivity.createdAt ?: "", "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", true),
                                    transactionType(eachActivity.transactType ?: ""),
                                    transactionStatus(eachActivity.transactionStatus ?: "")
                            ))
                        else if (eachActivity is ZakatActivityDao)
                            // The fifth argument is true when the type name contains "kurban" in
                            // any letter case, e.g. "Kurban Sapi"; a missing type gives false.
                            list.add(ZakatUserActivity(
                                    eachActivity.id ?: 0,
                                    eachActivity.type?.name ?: "",
                                    dateFormatFromTimeString(eachActivity.createdAt ?: "", "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", true),
                                    eachActivity.name ?: "",
                                    eachActivity.type?.name?.toLowerCase()?.contains("kurban") ?: false,
                                    eachActivity.notes ?: ""
                            ))
                        else if (eachActivity is PaymentDao)
                            // Payments use the full month name, pass true only for the exact
                            // lowercase status "pending", and also keep the unformatted datetime.
                            list.add(PaymentUserActivity(
                                    eachActivity.id ?: 0,
                                    eachActivity.title ?: "",
                                    eachActivity.category ?: "",
                                    dateFormatFromTimeString(eachActivity.datetime
                                            ?: "", "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy", true),
                                    eachActivity.status ?: "",
                                    (eachActivity.status ?: "") == "pending",
                                    eachActivity.instruction ?: "",
                                    eachActivity.datetime ?: ""
                            ))
                        else if (eachActivity is AssessmentActivityDao)
                            // Assessments take their date from start rather than createdAt.
                            list.add(AssessmentUserActivity(
                                    eachActivity.id ?: 0,
                                    eachActivity.topicVideo?.videoSeries?.title ?: "",
                                    dateFormatFromTimeString(eachActivity.start ?: "", "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy", true),
                                    // Whole-number scores are shown without the ".0" suffix
                                    if((eachActivity.score ?: 0.0) % 1 == 0.0){
                                        // The "#" in the string resource is replaced by the score
                                        // at one decimal place, and every ".0" in the resulting
                                        // text is removed.
                                        context.getString(R.string.skor_anda).replace("#", "%.1f".format(eachActivity.score ?: 0.0)).replace(".0", "")
                                    } else {
                                        // A fractional score such as 72.5 is inserted as "72.5"
                                        // with nothing removed.
                                        context.getString(R.string.skor_anda).replace("#", "%.1f".format(eachActivity.score ?: 0.0))
                                    }
                            ))
                    }

                }

            }

            list
        }

    /**
     * Matches on the lowercased code; any unknown or empty code falls back to "Infaq".
     */
    fun transactionType(type: String): String = when(type.toLowerCase()){
        "asuh_hafidz" -> "Asuh Hafiz"
        "video_premium" -> "Video Premium"
        "klinik_alfatihah" -> "Klinik Al-Fatihah"
        else -> "Infaq"
    }

    /**
     * Only "pending" and "failed" in any letter case produce text; every other status yields an
     * empty string.
     */
    fun transactionStatus(type: String): String = when(type.toLowerCase()){
        "pending" -> "Transaksi tertunda"
        "failed" -> "Transaksi gagal"
        else -> ""
    }

    /**
     * Clears before adding, so repeated calls do not duplicate entries; the ids 0 to 4 line up
     * with the chosenFilterId cases in loadUserActivity, where 4 falls to "assessment".
     */
    fun start(){
        filterList.also {
            it.clear()
            it.add(FilterAct(0, "Pembayaran Saya", true))
            it.add(FilterAct(1, "Klinik Al-fatihah"))
            it.add(FilterAct(2, "Event Saya"))
            it.add(FilterAct(3, "Zakat & Infaq"))
            it.add(FilterAct(4, "Test"))
        }


        // The view is told to redraw with the new filters before the badge request is sent.
        notifyView.call()
        loadBadge()
    }

    /**
     * Also forces isRequesting to false so the view drops any loading state left over from an
     * earlier request.
     */
    fun reset(){
        activityList.clear()
        notifyView.call()
        isRequesting.value = false
        page = 1
        more = false
    }

    fun loadBadge(){
        // On failure an empty BadgeDao is posted instead of nothing, so observers get a value
        // either way; on success the posted data may be null.
        getDataRepository().getBadges("", object: DataSource.BadgesCallback{
            override fun onFinish() {

            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                badgeData.value = BadgeDao()
            }

            override fun onProgressVisibilty(showProgress: Boolean) {

            }

            override fun onSuccess(data: BadgeDao?, code: Int, message: String) {
                badgeData.value = data
            }
        })
    }

    fun loadUserActivity() {
        getDataRepository().also { dataRepository ->
            val filterType = when(chosenFilterId){
                0 -> "payment" //Pembayaran saya
                1 -> "klinik-alfatihah" //Klinik Al-fatihah
                2 -> "ticket-festival" //Event saya
                3 -> "zakat" //Zakat
                else -> "assessment"
            }
            // An empty stored user id is sent as 0; a non-numeric one makes toInt throw
            // NumberFormatException.
            val userId = if (getDataRepository().userId.isNotEmpty()) getDataRepository().userId.toInt() else 0
            dataRepository.getListUserActivity("", filterType, userId, page, object : DataSource.GetUserActivitiesCallback{
                override fun onFinish() {
                }

                override fun onProgressVisibilty(showProgress: Boolean) {
                    // isRequesting follows the repository's progress flag, and notifySwipeRefresh
                    // fires both when progress is shown and when it is hidden.
                    isRequesting.value = showProgress

                    notifySwipeRefresh.call()

                }

                override fun onFailed(statusCode: Int, errorMessage: String?) {
                    // A 401 is passed to tokenExpire instead of being shown as a message.
                    if (statusCode == 401)
                        tokenExpire()
                    else
                        eventMessage.value = errorMessage
                }

                override fun onSuccess(data: ActivityPagination?, code: Int, message: String) {
                    // Mapping suspends on Dispatchers.Default inside this coroutine, so
                    // updateActivities is set only after the whole page has been converted.
                    launch {
                        if (page == 1)
                            activityList.clear()
                        updateActivities.value = mapActivities(data?.newList)
                        // Only filters above 0 page forward. For example, filter 2 on page 1 with
                        // a nextPage sets more to true and page to 2, and the next load requests
                        // page 2 without clearing the list.
                        if (chosenFilterId > 0){
                            if (data?.nextPage != null){
                                more = true
                                page++
                            } else {
                                more = false
                            }
                        } else {
                            more = false
                        }
                    }
                }
            })
        }
    }
}
