/*
 * Loads the user's profile into an edit form and saves it through EditProfileViewModel. Every
 * result returns as LiveData observed in onCreateView: user fills the fields, and cityList feeds
 * the address suggestions. cropImage hands a picked photo to compression, and eventCompressSuccess
 * stores the compressed file as imageFile. eventSaveSuccess ends the activity with RESULT_OK.
 * onViewCreated wires the views before calling loadUserProfile. On save, the view model's
 * validation returns 0 or a message id, and that message is shown under the matching fields.
 */
package id.gits.feature_profile

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import id.ac.unpad.profolio.util.ext.hideKeyboard
import id.ac.unpad.profolio.util.ext.loadImage
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.data.model.User
import kotlinx.android.synthetic.main.edit_profile_fragment.view.*
import java.util.Calendar

/** Edit (or, after a sign-up with Google, complete) the profile: fields, birthday, city and photo, saved by user/update. */
class EditProfileFragment : Fragment(), EditProfileActionListener {

    private lateinit var viewModel: EditProfileViewModel

    companion object {
        /**
         * Request code that onActivityResult matches to the gallery pick.
         */
        const val REQUEST_PICK_PHOTO = 456

        fun newInstance() = EditProfileFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        obtainVm().apply {
            user.observe(viewLifecycleOwner, Observer {
                it?.let { user -> showUser(user) }
            })
            eventRequesting.observe(viewLifecycleOwner, Observer {
                it?.let { requesting ->
                    requireView().pb_center.visibility = if (requesting) View.VISIBLE else View.GONE
                }
            })
            // While saving, the button loses its label and is disabled, so a second tap cannot
            // start another update.
            isRequesting.observe(viewLifecycleOwner, Observer {
                it?.let { requesting ->
                    requireView().pb_btn_save.visibility = if (requesting) View.VISIBLE else View.GONE
                    requireView().btn_save.text = if (requesting) "" else getString(R.string.save)
                    requireView().btn_save.isEnabled = !requesting
                }
            })
            isCompressing.observe(viewLifecycleOwner, Observer {
                it?.let { compressing ->
                    requireView().pb_profile.visibility = if (compressing) View.VISIBLE else View.GONE
                }
            })
            eventMessage.observe(viewLifecycleOwner, Observer {
                if (!it.isNullOrEmpty()) view?.showSnackbarDefault(it, Snackbar.LENGTH_SHORT)
            })
            cityList.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    requireView().edt_address.setAdapter(
                        ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, it)
                    )
                    // The dropdown opens as soon as a list arrives, because cities are requested
                    // only when the first three letters change.
                    requireView().edt_address.showDropDown()
                }
            })
            cropImage.observe(viewLifecycleOwner, Observer {
                it?.let { file -> compressFileImage(file) }
            })
            eventCompressSuccess.observe(viewLifecycleOwner, Observer {
                it?.let { file ->
                    imageFile = file
                    // The compressed file is kept in the view model with changes set, and the
                    // preview shows that file.
                    changes = true
                    requireView().imgv_edt_profile.loadImage(file, isCircle = true)
                }
            })
            eventSaveSuccess.observe(viewLifecycleOwner, Observer {
                Toast.makeText(requireContext(), R.string.message_edit_profile_success, Toast.LENGTH_SHORT).show()
                requireActivity().setResult(Activity.RESULT_OK)
                // RESULT_OK tells the screen that opened this one that the profile was saved.
                requireActivity().finish()
            })
        }
        return inflater.inflate(R.layout.edit_profile_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Either extra marks the post-sign-up case, which here changes only the toolbar title.
        val fromSocmed = requireActivity().intent.getBooleanExtra("is-from-socmed-extra", false) ||
                requireActivity().intent.getBooleanExtra("intent-socmed", false)
        (requireActivity() as ProfileActivity).changeToolbar(
            getString(if (fromSocmed) R.string.fill_profile else R.string.edit_profile)
        )
        setupViews()
        // Runs after setupViews, so the gender adapter and the address watcher exist before
        // showUser fills the fields.
        viewModel.loadUserProfile()
    }

    private fun showUser(user: User) {
        requireView().edt_fname.setText(user.name)
        requireView().edt_email.setText(user.email)
        requireView().edt_phone.setText(user.phoneNumber)
        // Stored "male" and "female" map to the first and last gender labels, and anything else
        // leaves the field empty. false turns off filtering, so setting the text does not filter
        // the suggestions.
        requireView().act_gender.setText(
            when (user.gender) {
                "male" -> viewModel.arrayOfGender.first()
                "female" -> viewModel.arrayOfGender.last()
                else -> ""
            }, false
        )
        requireView().edt_date.setText(user.birthDate)
        // Set before the address text, so the watcher sees an unchanged prefix and does not
        // request cities for the stored address.
        viewModel.first3Keyword = (user.address ?: "").take(3)
        requireView().edt_address.setText(user.address, false)
        requireView().imgv_edt_profile.loadImage(user.avatar, isCircle = true)
    }

    private fun setupViews() {
        requireView().act_gender.apply {
            setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, viewModel.createGenderList()))
            setOnClickListener { showDropDown() }
        }
        requireView().edt_address.apply {
            // Suggestions appear only from three characters, the same length at which cities are
            // requested.
            threshold = 3
            addTextChangedListener(object : TextWatcher {
                // For example, typing "Ban" requests cities, "Band" does not because the prefix is
                // unchanged, and "Bek" requests again. Nothing is requested while a completion is
                // being applied or a city request is running.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Only reload cities when the first three letters change
                    if (s != null && s.length >= 3 && !isPerformingCompletion && !viewModel.cityRequesting &&
                        viewModel.first3Keyword != s.take(3).toString()
                    ) {
                        viewModel.first3Keyword = s.take(3).toString()
                        viewModel.loadCities(s.toString())
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
            })
        }
        requireView().edt_date.setOnClickListener { onClickBirthday() }
        requireView().btn_edit_photo.setOnClickListener { onClickProfilePhoto() }
        requireView().imgv_edt_profile.setOnClickListener { onClickProfilePhoto() }
        requireView().btn_save.setOnClickListener {
            requireContext().hideKeyboard(requireView())
            onSaveClick()
        }
    }

    override fun onClickProfilePhoto() {
        startActivityForResult(
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PHOTO
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK && uri != null) {
            // The stream is closed after decoding; if the open or the decode gives null, nothing
            // is handed to the view model.
            requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                ?.let { viewModel.handleImage(it) }
        }
    }

    override fun onClickBirthday() {
        val calendar = Calendar.getInstance()
        // Parses yyyy-MM-dd; the month has 1 taken off because Calendar months start at 0. For
        // example, "1990-05-17" opens at 17 May 1990, and anything not giving exactly three
        // numbers opens at today.
        val date = requireView().edt_date.text.toString().split("-").mapNotNull { it.toIntOrNull() }
        if (date.size == 3) calendar.set(date[0], date[1] - 1, date[2])
        // The picked date is written back zero-padded in the same format; for example, year 1990,
        // month 4 and day 7 become "1990-05-07".
        DatePickerDialog(
            requireContext(), { _, year, month, day ->
                requireView().edt_date.setText(String.format("%04d-%02d-%02d", year, month + 1, day))
            },
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    override fun onSaveClick() {
        val name = requireView().edt_fname.text.toString().trim()
        val email = requireView().edt_email.text.toString().trim()
        val phone = requireView().edt_phone.text.toString().trim()
        val gender = requireView().act_gender.text.toString()
        // validateFields returns 0 when all fields pass, and otherwise one message id that names
        // the failed rule.
        val valid = viewModel.validateFields(name, email, phone, gender)
        // For the empty-field message, each field shows it only if that field is itself empty;
        // email and phone also show their own format messages.
        requireView().til_fname.error = if (valid == R.string.validasi_each_field && name.isEmpty()) getString(valid) else ""
        requireView().til_email.error = when {
            valid == R.string.validasi_each_field && email.isEmpty() -> getString(valid)
            valid == R.string.validasi_email -> getString(valid)
            else -> ""
        }
        requireView().til_phone.error = when {
            valid == R.string.validasi_each_field && phone.isEmpty() -> getString(valid)
            valid == R.string.validasi_min_digit_hp -> getString(valid)
            else -> ""
        }
        requireView().til_gender.error = if (valid == R.string.validasi_each_field && gender.isEmpty()) getString(valid) else ""
        // Address and birthday are sent as entered, with no check here.
        if (valid == 0) {
            viewModel.updateProfile(
                name, requireView().edt_address.text.toString().trim(), requireView().edt_date.text.toString().trim(),
                gender, email, phone
            )
        }
    }

    fun obtainVm(): EditProfileViewModel {
        viewModel = ViewModelProviders.of(this).get(EditProfileViewModel::class.java)
        return viewModel
    }
}
