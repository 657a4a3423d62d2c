/*
 * Drives a sign-up screen that collects name, email, password, phone, gender and city, checks them
 * through RegisterViewModel and sends a RegisterModel to be registered. Two view models feed it:
 * the one shared from AuthActivity reports Google sign-in results and progress, and the fragment's
 * own model reports messages, city suggestions, login success and registration success.
 * onCreateView calls setupVm before wiring its observers so the lateinit viewModel is set, and
 * onViewCreated then wires clicks and text listeners. The observers reach widgets through
 * requireView, which works because LiveData delivers only once the view lifecycle is started.
 */
package id.gits.auth.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import id.ac.unpad.profolio.util.ext.hideKeyboard
import id.ac.unpad.profolio.util.ext.invisible
import id.ac.unpad.profolio.util.ext.showSnackbarDefault
import id.co.lorridex.gitsutils.data.model.param.RegisterModel
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.gits.auth.AuthActivity
import id.gits.auth.R
import id.gits.auth.login.LoginFragment
import kotlinx.android.synthetic.main.register_fragment.view.*

class RegisterFragment : Fragment(), RegisterUserActionListener {

    // Assigned only by setupVm; reading it before setupVm runs throws
    // UninitializedPropertyAccessException.
    private lateinit var viewModel: RegisterViewModel

    companion object {
        fun newInstance(): RegisterFragment {
            return RegisterFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (requireActivity() as AuthActivity).changeTitle(getString(R.string.daftar))
        // The activity's view model is shared by the fragments it hosts, so Google sign-in started
        // from this screen reports back through it.
        val authVm = (requireActivity() as AuthActivity).obtainVm()
        authVm.authGoogleSuccess.observe(
            viewLifecycleOwner,
            {
                // Null or empty values are ignored. viewModel is assigned by setupVm further down,
                // and LiveData does not deliver to this observer until after onCreateView returns.
                if (it?.isNotEmpty() == true) {
                    viewModel.registerWSocmed(it)
                }
            })

        // True shows the Google spinner, blanks the Google button label and locks every input;
        // false restores them. The login link is blocked through isClickable rather than
        // isEnabled.
        authVm.requestingGoogle.observe(
            viewLifecycleOwner,
            {
                if (it != null) {
                    requireView().progbar_google.visibility = if (it) View.VISIBLE else View.GONE
                    requireView().btn_regiser_google.text = if (it) "" else getString(R.string.masuk_dengan_google)
                    requireView().edt_email.isEnabled = it != true
                    requireView().edt_password.isEnabled = it != true
                    requireView().btn_regiser_google.isEnabled = it != true
                    requireView().btn_register.isEnabled = it != true
                    requireView().edt_fname.isEnabled = it != true
                    requireView().edt_hp.isEnabled = it != true
                    requireView().edt_repassword.isEnabled = it != true
                    requireView().btn_move_login.isClickable = it != true
                }
            })
        // Must run before the observers below so that vm and viewModel are the same,
        // already-assigned instance.
        val vm = setupVm()
        vm.eventMessages.observe(viewLifecycleOwner, {
            if (it != null)
                view?.showSnackbarDefault(it, -1)
        })

        // Each list replaces the adapter. performCompletion and showDropDown then open the
        // suggestions at once instead of waiting for the next keystroke.
        vm.cityList.observe(viewLifecycleOwner, {
            if (it != null) {
                requireView().tv_city.setAdapter(
                    ArrayAdapter(
                        requireContext(),
                        android.R.layout.simple_list_item_1,
                        it
                    )
                )

                requireView().tv_city.performCompletion()
                requireView().tv_city.showDropDown()
            }
        })

        // The "intent-socmed" extra is the inverse of the emitted value: false yields true and
        // true yields false. The activity then finishes with RESULT_OK.
        vm.eventLoginSuccess.observe(viewLifecycleOwner, {
            if (it != null) {
                requireActivity().setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra("intent-socmed", it == false)
                    })
                requireActivity().finish()
            }
        })

        // The success text is reposted to eventMessages so the snackbar observer shows it. After
        // 300 ms the login link is clicked to leave this screen; view?. makes this a no-op if the
        // view is gone by then.
        vm.registerSuccess.observe(viewLifecycleOwner, {
            if (it != null) {
                vm.eventMessages.value = it
                Handler().postDelayed({
                    view?.btn_move_login?.performClick()
                }, 300)
            }
        })

        // Same locking as the Google observer, but the spinner and blank label belong to the
        // register button.
        vm.isRequesting.observe(viewLifecycleOwner, {
            if (it != null) {
                requireView().progbar_register.visibility = if (it) View.VISIBLE else View.GONE
                requireView().btn_register.text = if(it) "" else getString(R.string.daftar)
                requireView().edt_email.isEnabled = it != true
                requireView().edt_password.isEnabled = it != true
                requireView().btn_regiser_google.isEnabled = it != true
                requireView().btn_register.isEnabled = it != true
                requireView().edt_fname.isEnabled = it != true
                requireView().edt_hp.isEnabled = it != true
                requireView().edt_repassword.isEnabled = it != true
                requireView().btn_move_login.isClickable = it != true
            }
        })
        // Inflated only now; the observers above touch widgets just when they fire later.
        return inflater.inflate(R.layout.register_fragment, container, false)
    }

    // setupVm returns the same fragment-scoped instance that onCreateView already got, so calling
    // it again is harmless.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupVm()
        setupViews()
    }

    override fun doRegister() {
        // validateFields returns 0 when every check passes, otherwise the string resource id of
        // the failing rule. The name, gender and city are passed untrimmed.
        val validate = viewModel.validateFields(
            requireView().edt_email.text.toString().trim(),
            requireView().edt_fname.text.toString(),
            requireView().edt_password.text.toString().trim(),
            requireView().edt_repassword.text.toString().trim(),
            requireView().edt_hp.text.toString().trim(),
            requireView().act_gender.text.toString(),
            requireView().tv_city.text.toString()
        )
        if (validate != 0) {
            // An id not listed here changes no error and does not register.
            when (validate) {
                // Every field that is blank after trimming gets the message and the rest are
                // cleared. For example, with email and phone blank, til_email and til_hp show it
                // and the other five read "".
                R.string.validasi_each_field -> {
                    requireView().til_email.error = if (requireView().edt_email.text.toString()
                            .trim().isEmpty()
                    ) getString(validate) else ""
                    requireView().til_hp.error = if (requireView().edt_hp.text.toString()
                            .trim().isEmpty()
                    ) getString(validate) else ""
                    requireView().til_gender.error = if (requireView().act_gender.text.toString()
                            .trim().isEmpty()
                    ) getString(validate) else ""
                    requireView().til_fname.error = if (requireView().edt_fname.text.toString()
                            .trim().isEmpty()
                    ) getString(validate) else ""
                    requireView().til_city.error = if (requireView().tv_city.text.toString()
                            .trim().isEmpty()
                    ) getString(validate) else ""
                    requireView().til_pwd.error = if (requireView().edt_password.text.toString()
                            .trim().isEmpty()
                    ) getString(validate) else ""
                    requireView().til_repwd.error = if (requireView().edt_repassword.text.toString()
                            .trim().isEmpty()
                    ) getString(validate) else ""
                }
                // Each single-rule case puts the message on its own layout and clears the six
                // others, so stale errors from an earlier attempt do not linger.
                R.string.validasi_email -> {
                    requireView().til_email.error = getString(validate)
                    requireView().til_hp.error = ""
                    requireView().til_gender.error = ""
                    requireView().til_fname.error = ""
                    requireView().til_city.error = ""
                    requireView().til_pwd.error = ""
                    requireView().til_repwd.error = ""
                }
                R.string.validasi_min_digit_hp -> {
                    requireView().til_hp.error = getString(validate)
                    requireView().til_email.error = ""
                    requireView().til_gender.error = ""
                    requireView().til_fname.error = ""
                    requireView().til_city.error = ""
                    requireView().til_pwd.error = ""
                    requireView().til_repwd.error = ""
                }
                R.string.validasi_gender -> {
                    requireView().til_gender.error = getString(validate)
                    requireView().til_email.error = ""
                    requireView().til_hp.error = ""
                    requireView().til_fname.error = ""
                    requireView().til_city.error = ""
                    requireView().til_pwd.error = ""
                    requireView().til_repwd.error = ""
                }
                R.string.validasi_min_pwd -> {
                    requireView().til_pwd.error = getString(validate)
                    requireView().til_email.error = ""
                    requireView().til_hp.error = ""
                    requireView().til_gender.error = ""
                    requireView().til_fname.error = ""
                    requireView().til_city.error = ""
                    requireView().til_repwd.error = ""
                }
                R.string.validasi_pwd_repwd_not_match -> {
                    requireView().til_repwd.error = getString(validate)
                    requireView().til_email.error = ""
                    requireView().til_hp.error = ""
                    requireView().til_gender.error = ""
                    requireView().til_fname.error = ""
                    requireView().til_city.error = ""
                    requireView().til_pwd.error = ""
                }
            }
        } else {
            //Reset All TIL
            requireView().til_email.error = ""
            requireView().til_hp.error = ""
            requireView().til_gender.error = ""
            requireView().til_fname.error = ""
            requireView().til_city.error = ""
            requireView().til_pwd.error = ""
            requireView().til_repwd.error = ""

            val fname = requireView().edt_fname.text.toString()
            val email = requireView().edt_email.text.toString().trim()
            val pwd = requireView().edt_password.text.toString().trim()
            val repwd = requireView().edt_password.text.toString().trim()
            val hp = requireView().edt_hp.text.toString().trim()
            val genderLabel = requireView().act_gender.text.toString()
            // Only a label equal to the last entry of arrayOfGender maps to "female"; any other
            // text, including a typed value, maps to "male".
            val gender = if (genderLabel == viewModel.arrayOfGender.last()) "female" else "male"
            val kota = requireView().tv_city.text.toString()

            // register() takes no arguments, so the model has to be stored on the view model
            // before it is called.
            viewModel.registerModel = RegisterModel(
                fname,
                email,
                pwd,
                repwd,
                hp,
                gender,
                address = kota
            )

            viewModel.register()
        }
    }


    private fun setupViews() {
        requireView().tv_city.apply {
            setAdapter(
                ArrayAdapter(
                    requireActivity(),
                    android.R.layout.select_dialog_item,
                    arrayListOf<String>()
                )
            )
            // Suggestions filter from three characters, matching the length check in the watcher
            // below.
            threshold = 3
            addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s != null) {
                        // Skipped while a suggestion is being written into the field, since that
                        // also changes the text, and while a city request is already running.
                        if (!requireView().tv_city.isPerformingCompletion && !viewModel.cityRequesting) {
                            if (s.length >= 3) {
                                // Only reload cities when the first three letters change
                                val first3Word = s.take(3)
                                // For example, typing "Ban" loads cities and stores "Ban"; "Band"
                                // keeps the same prefix and loads nothing; changing it to "Bek"
                                // loads again. The full text, not just the prefix, is sent as the
                                // query.
                                if (viewModel.first3Keyword != first3Word.toString()) {
                                    viewModel.loadCities(s.toString())
                                    viewModel.first3Keyword = first3Word.toString()
                                }
                            }
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

            })
        }
        // The sign-in outcome comes back through authGoogleSuccess and requestingGoogle observed
        // in onCreateView.
        requireView().btn_regiser_google.setOnClickListener {
            (requireActivity() as AuthActivity).loginGoogle()
        }

        requireView().act_gender.apply {
            setAdapter(
                ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_list_item_1,
                    viewModel.arrayOfGender
                )
            )

            // The chosen row's position indexes arrayOfGender, and that label is written into the
            // field in black.
            this.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    view?.invisible()
                    requireView().act_gender.setText(viewModel.arrayOfGender[position])
                    requireView().act_gender.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            android.R.color.black
                        )
                    )
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            })
        }

        // The keyboard is hidden and the activity's logoutSession runs before doRegister validates
        // and submits.
        requireView().btn_register.setOnClickListener {
            if (view != null) {
                requireContext().hideKeyboard(requireView())
            }
            (requireActivity() as AuthActivity).logoutSession()
            doRegister()
        }
        requireView().btn_move_login.setOnClickListener {
            // If a LoginFragment is already in the fragment manager, going back returns to it.
            // Otherwise a new one is pushed with the "LoginFragment" tag that isFromLogin looks
            // up.
            if (!isFromLogin()) {
                (requireActivity() as AuthActivity).accessPostResume()

                (requireActivity() as AppCompatActivity).replaceFragmentInActivityWithBackStack(
                    LoginFragment.newInstance(),
                    R.id.container,
                    "LoginFragment",
                    true
                )
            } else {
                requireActivity().onBackPressed()
            }
        }
    }

    private fun isFromLogin(): Boolean {
        // Matches the tag used when LoginFragment is pushed from this screen.
        val fragment = requireActivity().supportFragmentManager.findFragmentByTag("LoginFragment")
        return fragment != null
    }

    private fun setupVm(): RegisterViewModel {
        // The fragment-scoped provider hands back the same RegisterViewModel on every call for
        // this fragment, including after configuration changes.
        val vm = ViewModelProviders.of(this)[RegisterViewModel::class.java]
        viewModel = vm
        return vm
    }

}
