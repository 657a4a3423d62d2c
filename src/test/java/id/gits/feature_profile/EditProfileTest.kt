/*
 * Follows the edit path from MainActivity's profile tab. The tab's edit button starts
 * ProfileActivity for result with request code 324. The test builds that activity from the
 * captured intent, changes name, phone, birthday, city and photo, and saves. It then checks the
 * toast, RESULT_OK and the server's user row, and hands the result back to MainActivity so the tab
 * shows the new name. Robolectric does not run started activities itself, so both hand-offs go
 * through shadowOf: nextStartedActivityForResult catches each intent and receiveResult delivers
 * each result.
 */
package id.gits.feature_profile

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import id.gits.gitsmvvmkotlin.main.MainActivity
import id.gits.gitsmvvmkotlin.main.profile.ProfileFragment
import id.gits.auth.AuthTestSupport
import id.gits.gitsmvvmkotlin.R as ShellR
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Edit the profile from the profile tab's "edit" (ProfileActivity by name): fields, birthday, city, photo. */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest : AuthTestSupport() {

    @Test
    fun changesFieldsAndPhotoAndTheProfileTabShowsThem() {
        signedIn("ahmad@example.com", "rahasia123")
        repository().setfirstInstall()
        val mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainController.get()
        // Selecting the profile tab through the bottom navigation creates the ProfileFragment
        // looked up next.
        main.findViewById<BottomNavigationView>(ShellR.id.nav_view).selectedItemId = ShellR.id.nav_profile
        val tab = main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().first().requireView()
        waitFor("the profile tab") { tab.findViewById<TextView>(ShellR.id.tv_uname).text.toString() == "Ahmad Fauzi" }

        tab.findViewById<View>(ShellR.id.btn_edit).performClick()
        val edit = shadowOf(main).nextStartedActivityForResult
        // The request code is kept in edit.intent's record and is matched again when the result is
        // handed back below.
        assertEquals(324, edit.requestCode)
        // Built from the captured intent so ProfileActivity gets exactly the extras the tab sent.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, edit.intent).setup().get()
        assertEquals("Ubah Profil", profile.text(R.id.tv_title))
        waitFor("profile loaded") { profile.text(R.id.edt_fname) == "Ahmad Fauzi" }
        assertEquals("ahmad@example.com", profile.text(R.id.edt_email))
        assertEquals("081234567890", profile.text(R.id.edt_phone))
        assertEquals("Laki-laki", profile.text(R.id.act_gender))
        // The stored birthday shows as year-month-day, the format checked again after picking.
        assertEquals("1990-05-14", profile.text(R.id.edt_date))
        assertEquals("Kota Bandung", profile.text(R.id.edt_address))

        profile.type(R.id.edt_fname, "Ahmad Fauzi Rahman")
        profile.type(R.id.edt_phone, "081211112222")

        profile.click(R.id.edt_date)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months start at 0, so (1991, 0, 20) is 20 January 1991, shown as
        // 1991-01-20.
        picker.updateDate(1991, 0, 20)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(10)
        assertEquals("1991-01-20", profile.text(R.id.edt_date))

        val city = profile.findViewById<AutoCompleteTextView>(R.id.edt_address)
        city.setText("Bog")
        // "Bog" narrows the city suggestions to one entry, which arrives asynchronously.
        waitFor("cities") { city.adapter?.count == 1 }
        // The false argument sets the chosen text without filtering again, so the suggestion list
        // is not re-queried.
        city.setText(city.adapter.getItem(0).toString(), false)

        // the photo: an image picked from the gallery
        profile.click(R.id.btn_edit_photo)
        val pick = shadowOf(profile).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.data)
        // An 8 by 8 PNG written on the JVM stands as the picked gallery image.
        val image = File.createTempFile("picked", ".png").apply { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this) }
        // Delivers the pick result as the gallery would, with the file's URI as data.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        val screen = profile.supportFragmentManager.findFragmentById(R.id.container) as EditProfileFragment
        // The view model's imageFile is set only after the picked image is processed, and saving
        // before that would upload no photo.
        waitFor("photo ready") { screen.obtainVm().imageFile != null }

        profile.click(R.id.btn_save)

        waitFor("saved") { profile.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(profile).resultCode)
        assertEquals("Profil berhasil diperbarui", ShadowToast.getTextOfLatestToast())
        val row = user("ahmad@example.com")!!
        assertEquals("Ahmad Fauzi Rahman", row.get("name").asString)
        assertEquals("081211112222", row.get("phone_number").asString)
        assertEquals("1991-01-20", row.get("birth_date").asString)
        assertEquals("Kota Bogor", row.get("address").asString)
        assertEquals("male", row.get("gender").asString)
        // Only the avatar URL's prefix is checked, as the rest of the name is not set by the test.
        assertTrue(row.get("avatar").asString.startsWith("https://media-bucket.example/media/avatar/1-"))

        // back on the profile tab: the new name is shown
        shadowOf(main).receiveResult(edit.intent, shadowOf(profile).resultCode, shadowOf(profile).resultIntent)
        waitFor("the new name on the tab") { tab.findViewById<TextView>(ShellR.id.tv_uname).text.toString() == "Ahmad Fauzi Rahman" }
        // Ends MainActivity's lifecycle built at the start of the test.
        mainController.pause().stop().destroy()
    }
}
