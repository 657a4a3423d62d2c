package id.gits.auth

import android.widget.AutoCompleteTextView
import id.gits.auth.login.LoginFragment
import id.gits.auth.register.RegisterFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Register from the auth screen opened on registration (walkthrough's "daftar"), then the login screen. */
@RunWith(RobolectricTestRunner::class)
class RegisterTest : AuthTestSupport() {

    @Test
    fun registersWithGenderAndCityThenShowsTheLoginScreen() {
        val auth = open<AuthActivity>("id.gits.auth.AuthActivity") { putExtra("is-login-first", false) }
        assertTrue(auth.supportFragmentManager.findFragmentById(R.id.container) is RegisterFragment)
        assertEquals("Daftar", auth.text(R.id.tv_title))

        auth.type(R.id.edt_fname, "Zainab Rahma")
        auth.type(R.id.edt_email, "zainab@example.com")
        auth.type(R.id.edt_hp, "081398765432")
        // The gender field is given its displayed label; the stored row is expected to hold
        // "female" for it (checked below).
        auth.type(R.id.act_gender, "Perempuan")
        auth.type(R.id.edt_password, "zainab123")
        auth.type(R.id.edt_repassword, "zainab123")

        // the city list comes from the server once three letters are typed
        val city = auth.findViewById<AutoCompleteTextView>(R.id.tv_city)
        city.setText("Band")
        // "Band" must match exactly two cities, so the wait ends once the adapter count reaches 2.
        waitFor("cities") { city.adapter.count == 2 }
        assertEquals(listOf("Kota Banda Aceh", "Kota Bandung"), (0 until city.adapter.count).map { city.adapter.getItem(it) })
        // Index 1 is "Kota Bandung" per the list above; passing false sets the text without
        // filtering again, so the dropdown does not refresh. The same value is then expected in
        // the row's address.
        city.setText(city.adapter.getItem(1).toString(), false)

        auth.click(R.id.btn_register)

        auth.waitForText("Pendaftaran berhasil, silakan masuk dengan email Anda")
        // The login screen replaces the fragment inside this activity, so no new activity is
        // followed.
        waitFor("login screen") { auth.supportFragmentManager.findFragmentById(R.id.container) is LoginFragment }
        assertEquals("Masuk", auth.text(R.id.tv_title))
        val row = user("zainab@example.com")!!
        assertEquals("Zainab Rahma", row.get("name").asString)
        assertEquals("female", row.get("gender").asString)
        assertEquals("081398765432", row.get("phone_number").asString)
        assertEquals("Kota Bandung", row.get("address").asString)

        // the new account logs in
        auth.type(R.id.edt_email, "zainab@example.com")
        auth.type(R.id.edt_password, "zainab123")
        auth.click(R.id.btn_login)
        // The activity finishing is the only sign checked that the login went through.
        waitFor("login finished") { auth.isFinishing }
    }
}
