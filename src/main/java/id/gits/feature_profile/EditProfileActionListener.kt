/*
 * Callbacks the edit-profile screen invokes for photo, birthday and save actions.
 */
package id.gits.feature_profile

interface EditProfileActionListener {
    fun onClickProfilePhoto()
    fun onClickBirthday()
    fun onSaveClick()
}
