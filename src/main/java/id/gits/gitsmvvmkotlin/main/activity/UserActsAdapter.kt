/*
 * A RecyclerView adapter that lists a mixed set of user activity records and gives each record
 * subtype its own row layout and holder. getItemViewType picks a layout resource id from the
 * record's runtime type. onCreateViewHolder inflates that layout into the matching holder, and
 * onBindViewHolder casts the record to the same type before binding. Every holder shares one
 * listener, which forwards row clicks to the view model's itemClickEvent.
 */
package id.gits.gitsmvvmkotlin.main.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.ac.unpad.profolio.util.ext.loadImage
import id.co.lorridex.gitsutils.data.model.AssessmentUserActivity
import id.co.lorridex.gitsutils.data.model.EventUserActivity
import id.co.lorridex.gitsutils.data.model.KlinikUserActivity
import id.co.lorridex.gitsutils.data.model.PaymentUserActivity
import id.co.lorridex.gitsutils.data.model.UserActivity
import id.co.lorridex.gitsutils.data.model.ZakatUserActivity
import id.gits.gitsmvvmkotlin.R

class UserActsAdapter(val vm: UserActivityViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds what vm.activityList returned at construction, and row count and types are read from
     * it. Nothing here observes it, so whoever changes it must call one of the adapter's notify
     * methods before the rows update.
     */
    var mData: ArrayList<UserActivity> = vm.activityList

    /**
     * Every holder gets this one instance. It publishes a two-element array of id and status to
     * itemClickEvent. The klinik, zakat and assessment holders pass only the id, so their status
     * arrives as the default empty string.
     */
    val listener = object : ItemUserActListener {
        override fun onItemClick(id: Int, status: String) {
            vm.itemClickEvent.value = arrayOf<Any?>(id, status)
        }
    }

    interface ItemUserActListener {
        fun onItemClick(id: Int, status: String = "")
    }

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder can inflate and match
     * on it directly. A record that is none of the four checked types falls through to the zakat
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mData[position] is KlinikUserActivity)
            R.layout.item_activity_klinik
        else if (mData[position] is EventUserActivity)
            R.layout.item_activity_event
        else if (mData[position] is PaymentUserActivity)
            R.layout.item_activity_payment
        else if (mData[position] is AssessmentUserActivity)
            R.layout.item_activity_assess
        else
            R.layout.item_zakat_activity
    }

    override fun getItemCount(): Int = mData.size


    /**
     * The holder checks here must line up with getItemViewType, because each branch casts the
     * record to the type that chose the layout. A record of any subtype other than the five
     * handled here would reach the zakat branch and fail its cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemKlinikVh) {
            holder.bind(mData[position] as KlinikUserActivity)
        } else if (holder is ItemEventVH) {
            holder.bind(mData[position] as EventUserActivity)
        } else if (holder is ItemPaymentVH) {
            // Only the payment holder takes the position, because its click reports the position
            // and not a record id.
            holder.bind(mData[position] as PaymentUserActivity, position)
        } else if (holder is ItemAssessVH) {
            holder.bind(mData[position] as AssessmentUserActivity)
        } else
            (holder as ItemZakatVH).bind(mData[position] as ZakatUserActivity)

    }

    /**
     * Each branch pairs one layout with its holder class. The else branch serves the zakat layout,
     * which getItemViewType returns for every unlisted type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_activity_assess -> {
                ItemAssessVH(
                    LayoutInflater.from(parent.context).inflate(viewType, parent, false),
                    listener
                )
            }
            R.layout.item_activity_event -> ItemEventVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_activity_event, parent, false),
                listener
            )
            R.layout.item_activity_klinik -> ItemKlinikVh(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_activity_klinik, parent, false),
                listener
            )
            R.layout.item_activity_payment -> ItemPaymentVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_activity_payment, parent, false),
                listener
            )
            else -> {
                ItemZakatVH(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_zakat_activity, parent, false),
                    listener
                )
            }
        }
    }

    class ItemKlinikVh(val views: View, val listener: ItemUserActListener) :
        RecyclerView.ViewHolder(views) {
        /**
         * Holders are recycled, so every bind sets each view again and replaces the click listener
         * with one that captures the current record.
         */
        fun bind(obj: KlinikUserActivity) {
            views.findViewById<LinearLayout>(R.id.lin_container).setOnClickListener {
                listener.onItemClick(obj.id)
            }
            views.findViewById<ImageView>(R.id.imgv_vid_thumbnail).loadImage(obj.thumbnail)
            views.findViewById<TextView>(R.id.tv_name).text = obj.name
            views.findViewById<TextView>(R.id.tv_date).text = obj.date
            // Every branch sets both the label and the background, so no leftover state from a
            // previously bound row remains. For example, an unknown status clears the text and
            // uses the waiting background.
            when (obj.status) {
                "reviewed" -> {
                    views.findViewById<TextView>(R.id.tv_status).text = "Selesai"
                    views.findViewById<TextView>(R.id.tv_status).setBackgroundResource(R.drawable.bg_status_done_klinik)
                }
                "waiting_review" -> {
                    views.findViewById<TextView>(R.id.tv_status).text = "Sedang Diperiksa"
                    views.findViewById<TextView>(R.id.tv_status).setBackgroundResource(R.drawable.bg_status_waiting_klinik)
                }
                "reviewing" -> {
                    views.findViewById<TextView>(R.id.tv_status).text = "Sedang ditinjau"
                    views.findViewById<TextView>(R.id.tv_status).setBackgroundResource(R.drawable.bg_status_waiting_klinik)
                }
                "failed" -> {
                    views.findViewById<TextView>(R.id.tv_status).text = "Gagal"
                    views.findViewById<TextView>(R.id.tv_status).setBackgroundResource(R.drawable.bg_status_fail_klinik)
                }
                "rejected" -> {
                    views.findViewById<TextView>(R.id.tv_status).text = "Ditolak"
                    views.findViewById<TextView>(R.id.tv_status).setBackgroundResource(R.drawable.bg_status_fail_klinik)
                }
                "not_upload" -> {
                    views.findViewById<TextView>(R.id.tv_status).text = "Belum Upload Video"
                    views.findViewById<TextView>(R.id.tv_status).setBackgroundResource(R.drawable.bg_status_waiting_klinik)
                }
                else -> {
                    views.findViewById<TextView>(R.id.tv_status).text = ""
                    views.findViewById<TextView>(R.id.tv_status).setBackgroundResource(R.drawable.bg_status_waiting_klinik)
                }
            }
        }
    }

    class ItemEventVH(val views: View, val listener: ItemUserActListener) :
        RecyclerView.ViewHolder(views) {
        fun bind(obj: EventUserActivity) {
            views.findViewById<LinearLayout>(R.id.lin_container).setOnClickListener {
                // Unlike the other rows, event clicks forward the record's status along with its
                // id.
                listener.onItemClick(obj.id, obj.status)
            }
            views.findViewById<TextView>(R.id.tv_name).text = obj.title
            // The string resource acts as a template. Every "#" in it is replaced by obj.ket.
            views.findViewById<TextView>(R.id.tv_ket).text = views.context.getString(R.string.event_ket).replace("#", obj.ket)
            views.findViewById<TextView>(R.id.tv_date).text = obj.date
            views.findViewById<ImageView>(R.id.imgv_vid_thumbnail).loadImage(obj.banner)
        }
    }

    class ItemZakatVH(val views: View, val listener: ItemUserActListener) :
        RecyclerView.ViewHolder(views) {
        fun bind(obj: ZakatUserActivity) {
            views.findViewById<LinearLayout>(R.id.lin_container).setOnClickListener {
                listener.onItemClick(obj.id)
            }
            views.findViewById<TextView>(R.id.tv_title).text = obj.title
            views.findViewById<TextView>(R.id.tv_date).text = obj.date
            // Fills the same kind of "#" template from the atas_nama resource with obj.ket.
            views.findViewById<TextView>(R.id.tv_atas_nama).text =
                views.context.getString(R.string.atas_nama).replace("#", obj.ket)
            views.findViewById<TextView>(R.id.tv_ket).text = obj.notes
            // The notes line shows only for qurban records. It is set to GONE otherwise, so a
            // recycled row does not keep a previous record's visibility.
            views.findViewById<TextView>(R.id.tv_ket).visibility = if (obj.isQurban) View.VISIBLE else View.GONE
        }
    }

    class ItemAssessVH(val views: View, val listener: ItemUserActListener) :
        RecyclerView.ViewHolder(views) {
        fun bind(obj: AssessmentUserActivity) {
            views.findViewById<LinearLayout>(R.id.lin_container).setOnClickListener {
                listener.onItemClick(obj.id)
            }
            views.findViewById<TextView>(R.id.tv_title).text = obj.title
            views.findViewById<TextView>(R.id.tv_date).text = obj.date
            views.findViewById<TextView>(R.id.tv_ket).text = obj.ket
        }
    }

    class ItemPaymentVH(val views: View, val listener: ItemUserActListener) :
        RecyclerView.ViewHolder(views) {
        fun bind(obj: PaymentUserActivity, pos: Int) {
            // The background is reset on every bind, so each recycled row starts from the normal
            // look.
            views.findViewById<LinearLayout>(R.id.rel_container).setBackgroundResource(R.drawable.bg_acivity_payment_normal)
            views.findViewById<TextView>(R.id.tv_title).text = obj.title
            views.findViewById<TextView>(R.id.tv_subtitle).text = obj.subtitle
            views.findViewById<TextView>(R.id.tv_date).text = obj.date
            views.findViewById<TextView>(R.id.tv_status).text = getPaymentStatus(obj.status)
            // Only rows whose status is "pending" react to a click. They report the adapter
            // position captured at bind time, and the status is left empty. For example, a pending
            // payment in the third row sends 2.
            views.findViewById<LinearLayout>(R.id.rel_container).setOnClickListener {
                if (obj.status == "pending") {
                    listener.onItemClick(pos)
                }
            }
        }

        /**
         * Maps the raw payment status to its display label. Any status other than the three listed
         * shows as empty text.
         */
        fun getPaymentStatus(status: String): String {
            return when (status) {
                "success" -> "Sukses"
                "failed" -> "Dibatalkan"
                "pending" -> "Tertunda"
                else -> ""
            }
        }
    }
}
