/*
 * Shows a dialog that edits one JadwalModel's reminder type and delay time. newInstance packs the
 * model as JSON into the arguments. onCreateView parses it into the fragment-scoped JadwalConfigVm
 * and observes the progress and save events. onViewCreated wires the option taps, which write
 * codes into the model and restyle the buttons, then highlights the stored choices. Saving goes
 * through the view model; on success the parent JadwalFragment is refreshed with the edited model
 * and the dialog closes.
 */
package id.jalsano.feature_jadwal.jadwal_solat_v3.jadwal_config

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.gson.Gson

import id.co.lorridex.gitsutils.data.source.local.model.JadwalModel
import id.jalsano.feature_jadwal.R
import id.jalsano.feature_jadwal.jadwal_solat_v3.JadwalFragment

class JadwalConfigFm : DialogFragment() {

    companion object {
        /**
         * The model travels as a JSON string under JADWAL_MODEL, so the caller must serialize a
         * JadwalModel with Gson for onCreateView to parse it back.
         */
        fun newInstance(jadwalJson: String): JadwalConfigFm {
            val mFragment = JadwalConfigFm()
            val mBundle = Bundle()
            mBundle.putString(JADWAL_MODEL, jadwalJson)
            mFragment.arguments = mBundle

            return mFragment
        }

        const val JADWAL_MODEL: String = "jadwal-model"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Runs each time the view is created, so the view model's model is reset from the
        // arguments and unsaved edits are dropped when the view is rebuilt. A missing argument
        // falls back to an empty string.
        myVm().jadwalModel = Gson().fromJson(arguments?.getString(JADWAL_MODEL) ?: "", JadwalModel::class.java)

        // While progress is shown, the spinner replaces the save label, which is blanked. A null
        // value is ignored. LiveData delivers only once the view owner is started, so
        // requireView() has a view by then.
        myVm().eventShowProgress.observe(viewLifecycleOwner, Observer { isShow ->
            isShow?.let {
                requireView().findViewById<ProgressBar>(R.id.pb_btn).visibility = if (isShow) View.VISIBLE else View.GONE
                requireView().findViewById<TextView>(R.id.tv_save).text = if(isShow) "" else "SIMPAN"
            }
        })

        // The parent must be a JadwalFragment; it gets the edited model before the dialog
        // dismisses. Nothing happens without a parent fragment or a model.
        myVm().saveSuccess.observe(viewLifecycleOwner, Observer {
            parentFragment?.let { parent ->
                myVm().jadwalModel?.let {
                    (parent as JadwalFragment).refresh(it)
                    dismiss()
                }
            }
        })

        return inflater.inflate(R.layout.jadwal_config_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping the title is the only way to close the dialog besides a successful save, because
        // onCreateDialog makes it non-cancelable.
        requireView().findViewById<TextView>(R.id.tv_jadwal_title).setOnClickListener { dismiss() }

        // Each reminder option writes its code (tv_silent 3, tv_vibrate 1, tv_adzan 2) and
        // restyles all three buttons. The chosen button gets a green fill, white text and a white
        // icon; the others get a white fill and primary-colored text.
        requireView().findViewById<TextView>(R.id.tv_silent).setOnClickListener {
            myVm().jadwalModel?.reminderType = 3
            setNadaDering(view, R.id.tv_silent, R.drawable.ic_sound_off_white, R.drawable.cv_round_4dp_fill_green_stroke_green_1dp, android.R.color.white)
            setNadaDering(view, R.id.tv_vibrate, R.drawable.ic_vibrate, R.drawable.cv_round_4dp_fill_white_stroke_green_1dp, R.color.colorPrimary)
            setNadaDering(view, R.id.tv_adzan, R.drawable.ic_sound_on, R.drawable.cv_round_4dp_fill_white_stroke_green_1dp, R.color.colorPrimary)
        }

        requireView().findViewById<TextView>(R.id.tv_vibrate).setOnClickListener {
            myVm().jadwalModel?.reminderType = 1
            setNadaDering(view, R.id.tv_silent, R.drawable.ic_sound_off, R.drawable.cv_round_4dp_fill_white_stroke_green_1dp, R.color.colorPrimary)
            setNadaDering(view, R.id.tv_vibrate, R.drawable.ic_vibrate_white, R.drawable.cv_round_4dp_fill_green_stroke_green_1dp, android.R.color.white)
            setNadaDering(view, R.id.tv_adzan, R.drawable.ic_sound_on, R.drawable.cv_round_4dp_fill_white_stroke_green_1dp, R.color.colorPrimary)
        }

        requireView().findViewById<TextView>(R.id.tv_adzan).setOnClickListener {
            myVm().jadwalModel?.reminderType = 2
            setNadaDering(view, R.id.tv_silent, R.drawable.ic_sound_off, R.drawable.cv_round_4dp_fill_white_stroke_green_1dp, R.color.colorPrimary)
            setNadaDering(view, R.id.tv_vibrate, R.drawable.ic_vibrate, R.drawable.cv_round_4dp_fill_white_stroke_green_1dp, R.color.colorPrimary)
            setNadaDering(view, R.id.tv_adzan, R.drawable.ic_sound_on_white, R.drawable.cv_round_4dp_fill_green_stroke_green_1dp, android.R.color.white)
        }

        // Delay options follow the same pattern with codes tv_tepat 1, tv_min_5 2, tv_min_10 3 and
        // tv_min_15 4. Only the selected one is filled green.
        requireView().findViewById<TextView>(R.id.tv_tepat).setOnClickListener {
            myVm().jadwalModel?.delayTime = 1
            setDelayTime(view, R.id.tv_tepat, R.drawable.cv_round_4dp_fill_green_stroke_green_1dp, android.R.color.white)
            setDelayTime(view, R.id.tv_min_5, R.drawable.cv_round_4dp_fill_white_stroke_green_1dp, R.color.colorPrimary)
            setDelayTime(view, R.id.tv_min_10, R.drawable.cv_round_4dp_fill_white_stroke_green_1dp, R.color.colorPrimary)
            setDelayTime(view, R.id.tv_min_15, R.drawable.cv_round_4dp_fill_white_stroke_green_1dp, R.color.colorPrimary)
        }

        requireView().findViewById<TextView>(R.id.tv_min_5).setOnClickListener {
            myVm().jadwalModel?.delayTime = 2
            setDelayTime(view, R.id.tv_min_5, R.drawable.cv_round_4dp_fill_green_stroke_green_1dp, android.R.color.white)
            setDelayTime(view, R.id.tv_tepat, R.drawable.cv_round_4dp_fill_white_stroke_green_1dp, R.color.colorPrimary)
            setDelayTime(view, R.id.tv_min_10, R.drawable.cv_round_4dp_fill_white_stroke_green_1dp, R.color.colorPrimary)
            setDelayTime(view, R.id.tv_min_15, R.drawable.cv_round_4dp_fill_white_stroke_green_1dp, R.color.colorPrimary)
        }

        requireView().findViewById<TextView>(R.id.tv_min_10).setOnClickListener {
            myVm().jadwalModel?.delayTime = 3
            setDelayTime(view, R.id.tv_min_10, R.drawable.cv_round_4dp_fill_green_stroke_green_1dp, android.R.color.white)
            setDelayTime(view, R.id.tv_min_5, R.drawable.cv_round_4dp_fill_white_stroke_green_1dp, R.color.colorPrimary)
            setDelayTime(view, R.id.tv_tepat, R.drawable.cv_round_4dp_fill_white_stroke_green_1dp, R.color.colorPrimary)
            setDelayTime(view, R.id.tv_min_15, R.drawable.cv_round_4dp_fill_white_stroke_green_1dp, R.color.colorPrimary)
        }

        requireView().findViewById<TextView>(R.id.tv_min_15).setOnClickListener {
            myVm().jadwalModel?.delayTime = 4
            setDelayTime(view, R.id.tv_min_15, R.drawable.cv_round_4dp_fill_green_stroke_green_1dp, android.R.color.white)
            setDelayTime(view, R.id.tv_min_5, R.drawable.cv_round_4dp_fill_white_stroke_green_1dp, R.color.colorPrimary)
            setDelayTime(view, R.id.tv_min_10, R.drawable.cv_round_4dp_fill_white_stroke_green_1dp, R.color.colorPrimary)
            setDelayTime(view, R.id.tv_tepat, R.drawable.cv_round_4dp_fill_white_stroke_green_1dp, R.color.colorPrimary)
        }

        // Taps are ignored while a save is running (progress value true), so one tap starts at
        // most one update. Null or false counts as idle.
        requireView().findViewById<FrameLayout>(R.id.fm_save).setOnClickListener {
            if(myVm().eventShowProgress.value != true)
                myVm().updateJadwal()
        }

        // Only the stored choices are restyled here; the other buttons keep the layout's styling.
        // Codes fall back when they don't match: reminderType 0 or 2 picks tv_adzan, and any
        // delayTime outside 1 to 3, such as 0, picks tv_min_15.
        myVm().jadwalModel?.let {
            requireView().findViewById<TextView>(R.id.tv_jadwal_title).text = myVm().jadwalModel?.title

            val icon = when(myVm().jadwalModel?.reminderType ?: 0) {
                3 -> R.drawable.ic_sound_off_white
                1 -> R.drawable.ic_vibrate_white
                else -> R.drawable.ic_sound_on_white
            }

            val view_id = when(myVm().jadwalModel?.reminderType ?: 0) {
                3 -> R.id.tv_silent
                1 -> R.id.tv_vibrate
                else -> R.id.tv_adzan
            }

            val view_delay_id = when(myVm().jadwalModel?.delayTime ?: 0) {
                1 -> R.id.tv_tepat
                2 -> R.id.tv_min_5
                3 -> R.id.tv_min_10
                else -> R.id.tv_min_15
            }

            setNadaDering(view, view_id, icon, R.drawable.cv_round_4dp_fill_green_stroke_green_1dp, android.R.color.white)
            setDelayTime(view, view_delay_id, R.drawable.cv_round_4dp_fill_green_stroke_green_1dp, android.R.color.white)
        }


    }

    /**
     * ViewModelProviders scopes the view model to this fragment, so every call returns the same
     * instance and jadwalModel is shared by all callers. The instance also outlives view
     * recreation.
     */
    fun myVm(): JadwalConfigVm {
        return ViewModelProviders.of(this).get(JadwalConfigVm::class.java)
    }

    /**
     * Styles one reminder button: background, left icon and text color. setCompoundDrawables draws
     * nothing without bounds, so the bounds are first set to the icon's minimum size. An id not
     * found in the view is skipped.
     */
    fun setNadaDering(view: View, tvId: Int, drawableId: Int, bgRes: Int, txtcolor: Int) {
        view.findViewById<TextView>(tvId)?.setBackgroundResource(bgRes)
        view.findViewById<TextView>(tvId)?.let {
            val drawable = ContextCompat.getDrawable(requireContext(), drawableId)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            it.setCompoundDrawables(drawable, null, null, null)
        }
        view.findViewById<TextView>(tvId)?.setTextColor(ContextCompat.getColor(
                requireContext(),
                txtcolor
        ))
    }

    /**
     * Applies the same background and text-color styling as setNadaDering, without an icon.
     */
    fun setDelayTime(view: View, tvId: Int, bgRes: Int, txtcolor: Int) {
        view.findViewById<TextView>(tvId)?.setBackgroundResource(bgRes)
        view.findViewById<TextView>(tvId)?.setTextColor(ContextCompat.getColor(
                requireContext(),
                txtcolor
        ))
    }

    /**
     * Builds a bare dialog. The FrameLayout is only the initial content. The dialog has no title
     * bar, a transparent window so the layout's own background shapes show, and wrap-content size.
     * Back presses and outside taps do not dismiss it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val frameLayout = FrameLayout(requireActivity())
        frameLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val dialog = Dialog(requireActivity())
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(frameLayout)
        dialog.window!!.setBackgroundDrawable(
            ContextCompat.getDrawable(
                context!!,
                android.R.color.transparent
            )
        )
        dialog.window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)

        return dialog
    }
}
