/*
 * Edits the logged-in user's name, email, phone, gender and cropped profile photo, then sends them
 * to UserService. onCreate attaches the listeners once, and onResume fills the fields from
 * UserManager before setupViews refreshes the user from the server and fills them again on
 * success. Tapping the photo opens the cropper, and onActivityResult passes its result to
 * handleCropResult, which records the file and sets photoChanged. Save runs canSubmit and then
 * submit. On a successful reply, dismissing the dialog copies the returned user into UserManager
 * with the current auth token kept, then refills the fields.
 */
package com.bribelia.app.controller.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import com.bribelia.app.controller.base.BaseActivity
import com.bribelia.app.custom_ui.listener.BooleanListener
import com.bribelia.app.custom_ui.listener.DialogListener
import com.bribelia.app.custom_ui.widget.GenderToggleView.Gender
import com.bribelia.app.config.UserManager
import com.bribelia.app.response.OrderResponse
import com.bribelia.app.response.ResponseCallback
import com.bribelia.app.dialog.DialogHelper
import com.bribelia.app.dialog.ExifRotator
import com.bribelia.app.dialog.FilePartFactory
import com.bribelia.app.ui.extensions.hideLoading
import com.bribelia.app.ui.extensions.loadImageUrl
import com.bribelia.app.ui.extensions.logException
import com.bribelia.app.ui.extensions.setLoadingVisible
import com.bribelia.app.ui.extensions.showUnexpectedErrorDialog
import com.bribelia.app.ui.extensions.startActivityFrom
import com.bribelia.app.ui.extensions.RequestBodyUtils
import com.bribelia.app.service.api.UserService
import com.pickup.app.passenger.R
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import kotlinx.android.synthetic.main.activity_update_profile.*

class UpdateProfileActivity : BaseActivity() {

    // Must be assigned before onResume reaches setupViews and before any save, because reading a
    // lateinit property that was never set throws UninitializedPropertyAccessException.
    lateinit var userService: UserService
    // Starts as Male and changes only through the gender toggle callbacks in loadData; submit
    // sends its current value.
    var gender: Gender = Gender.Male

    // Set only in handleCropResult when the cropped file exists. photoChanged is set in the same
    // branch, so submit never reads this while it is uninitialized.
    lateinit var imageFile: File
    // Chooses which contact field canSubmit checks: false checks the phone only, true checks the
    // email only.
    private var emailRequired = false
    // Turns true once a crop produces a file. After that, submit attaches the photo and
    // setupToolbar stops replacing the local preview with the stored photo URL.
    private var photoChanged = false
    // Marks a return from the cropper so that the next onResume skips refilling the fields once
    // and keeps unsaved edits.
    private var returningFromCrop = false

    // Any exception from the file step is logged and swallowed. The preview and UserManager.photo
    // are still updated afterwards, so the image can change on screen even when no photo will be
    // uploaded.
    private fun handleCropResult(result: CropImage.ActivityResult) {
        try {

            val resultUri = result.uri

            // A null path makes this constructor throw. The catch below absorbs that and leaves
            // photoChanged false.
            val file = File(resultUri.path)
            if (file.exists()) {
                ExifRotator(this).fixOrientation(this, file)
                imageFile = file
                photoChanged = true
            }

        } catch (e: Exception) {
            e.logException()
        }

        // This runs outside the try, so it happens even when the file step failed.
        UserManager.photo = result.uri.toString()
        imgProfile.setImageURI(result.uri)

    }

    // Checks the fields in order. The first field that fails gets an error message and focus, and
    // the method returns false without checking the rest.
    private fun canSubmit(): Boolean {
        // The name needs at least four characters: "Ann" fails and "Anna" passes.
        if (TextUtils.isEmpty(etName.text) || etName.text.length < 4) {
            etName.error = this.getString(R.string.invalid_name)
            etName.requestFocus()

            return false
        }

        if (!emailRequired) {
            if (TextUtils.isEmpty(etPhone.text.toString()) || !Patterns.PHONE.matcher(etPhone.text.toString())
                    .matches()
            ) {
                etPhone.error = this.getString(R.string.invalid_phone_number)
                etPhone.requestFocus()

                return false
            }
        }
        if (emailRequired) {
            if (TextUtils.isEmpty(etEmail.text.toString()) || !Patterns.EMAIL_ADDRESS.matcher(etEmail.text.toString())
                    .matches()
            ) {
                etEmail.error = this.getString(R.string.invalid_email)
                etEmail.requestFocus()

                return false
            }
        }

        return true
    }


    private fun submit() {
        // Every field is sent, including a disabled email or phone field, which still holds the
        // value setupToolbar put into it.
        val name = RequestBodyUtils.toFormBody(etName.text)
        val email = RequestBodyUtils.toFormBody(etEmail.text)
        val phone = RequestBodyUtils.toFormBody(etPhone.text)
        val gender = RequestBodyUtils.toFormBody(gender)

        // When no crop has landed, the part is null and only the text fields go with the request.
        val part = if (!photoChanged) null else FilePartFactory.INSTANCE.createPhotoPart(imageFile)

        val app_version = null
        val app_id = null

        // Retrofit on Android runs these callbacks on the main thread, so they can touch views
        // directly.
        userService.updateProfile(name, email, phone, gender, app_version, app_id, part)
            .enqueue(object : Callback<OrderResponse> {
                override fun onResponse(
                    call: Call<OrderResponse>,
                    response: Response<OrderResponse>
                ) {
                    // Restoring the button and the loading view sits in its own try, so a failure
                    // here cannot stop the result handling below.
                    try {
                        btnSave.isEnabled = true
                        loading.visibility = View.INVISIBLE

                        DialogHelper.logClick(response.toString())
                    } catch (e: Exception) {
                        e.logException()
                    }

                    // Only a status of exactly 200 takes the success path; anything else
                    // shows the error dialog with the body message, or an empty one.
                    if (response.code() == 200) {
                        // A missing body or a null success flag also counts as success. For
                        // example, a 200 with no body shows the success dialog, and its dismiss
                        // listener then only refills the fields.
                        if (response.body()?.success != false) {
                            try {
                                DialogHelper.showInfoDialog(
                                    this@UpdateProfileActivity,
                                    this@UpdateProfileActivity.getString(R.string.success),
                                    this@UpdateProfileActivity.getString(R.string.success__update_profile),
                                    null,
                                    null,
                                    DialogHelper.DialogStyle.SUCCESS
                                ).setOnDismissListener {
                                    // The current session token is put into the returned user
                                    // before fillFromUserObject copies it, so the stored token
                                    // keeps its present value.
                                    response.body()?.result?.authToken = UserManager.authToken
                                    response.body()?.result?.let(UserManager::fillFromUserObject)
                                    this@UpdateProfileActivity.setupToolbar()
                                }

                            } catch (e: Exception) {
                                e.logException()
                            }
                        } else {
                            DialogHelper.showErrorDialog(this@UpdateProfileActivity, "", response.body()?.message ?: "", null, null)
                        }
                    } else {
                        DialogHelper.showErrorDialog(this@UpdateProfileActivity, "", response.body()?.message ?: "", null, null)
                    }
                }

                // Runs when no HTTP response arrived or it could not be converted. It restores the
                // button and shows the generic error dialog.
                override fun onFailure(call: Call<OrderResponse>, t: Throwable) {
                    try {
                        btnSave.isEnabled = true
                        loading.visibility = View.INVISIBLE

                        t.printStackTrace()
                        this@UpdateProfileActivity.showUnexpectedErrorDialog()
                    } catch (e: Exception) {
                        e.logException()
                    }

                }
            })
    }

    // A logged-out user is sent to login. Otherwise the user is fetched again, the fields are
    // refilled only if that succeeds, and the loading view is hidden either way.
    override fun setupViews() {

        if (!UserManager.isLoggedIn()) {
            // The screen is finished before login starts, so going back from login does not return
            // here.
            finish()
            startActivityFrom(LoginActivity::class.java)
            return
        }

        UserManager.refreshUser(userService, object : ResponseCallback {
            override fun onComplete(isSuccess: Boolean, result: Any?) {
                if (isSuccess) {
                    this@UpdateProfileActivity.setupToolbar()
                }
                this@UpdateProfileActivity.hideLoading()
            }
        })

    }

    override fun setupListeners() {

    }

    // Called once from onCreate, so each listener is attached once per activity instance.
    override fun loadData() {
        imgProfile.setOnClickListener {
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this@UpdateProfileActivity)
        }

        gtvGender.setOnGenderToggle(object : BooleanListener {
            override fun onVisibilityChanged(visible: Boolean) {
                // The gender comes from whichever callback fires: the toggle reports Female
                // through onVisibilityChanged and Male through onEnabledChanged.
                gender = Gender.Female
            }

            override fun onEnabledChanged(enabled: Boolean) {
                gender = Gender.Male
            }
        }
        )

        btnSave.setOnClickListener {
            if (this.canSubmit()) {
                // The button stays disabled and the loading view visible until a submit callback
                // re-enables it, which blocks duplicate requests.
                btnSave.isEnabled = false
                loading.visibility = View.VISIBLE

                submit()
            }
        }

        btnLogout.setOnClickListener {
            DialogHelper.showActionableDialog(
                this@UpdateProfileActivity,
                getString(R.string.logout_confirmation),
                this@UpdateProfileActivity.getString(R.string.ok),
                this@UpdateProfileActivity.getString(R.string.not_now),
                null,
                object :
                    DialogListener {
                    // Logout runs from this callback: the session is cleared, the dialog dismissed
                    // and this screen finished before login opens.
                    override fun onDialogShown(dialog: Dialog) {
                        UserManager.logOut()
                        dialog.dismiss()
                        this@UpdateProfileActivity.finish()
                        startActivityFrom(LoginActivity::class.java)
                    }

                    override fun onDialogDismissed(dialog: Dialog) {
                        dialog.dismiss()
                    }
                })
        }
    }

    // Fills the form from UserManager. Any exception is logged, and the loading view is hidden on
    // both paths.
    override fun setupToolbar() {
        try {
            this.setLoadingVisible(false)
            if (UserManager.photo != null && !photoChanged) {
                imgProfile.loadImageUrl(UserManager.photo!!)
            }

            etName.setText(UserManager.name)
            etEmail.setText(UserManager.email)
            // A user who signed in with a password cannot edit the email, and one who signed in by
            // phone cannot edit the phone. Neither field is enabled again here once disabled.
            if (UserManager.provider == FilePartFactory.LoginType.INSTANCE.passwordType) {
                etEmail.isEnabled = false
            }

            etPhone.setText(UserManager.phone)

            if (UserManager.provider == FilePartFactory.LoginType.INSTANCE.phoneType) {
                etPhone.isEnabled = false
            }
            // Any stored value not equal to Gender.Male.toString(), null included, selects Female.
            gtvGender.setGender(if (UserManager.gender == Gender.Male.toString()) Gender.Male else Gender.Female)

            this.hideLoading()
        } catch (exception: Exception) {
            exception.logException()
            this.hideLoading()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // result of the crop activity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Set for every crop result, cancellation included, so the following onResume always
            // skips the refresh once.
            returningFromCrop = true

            // A cancelled crop matches neither branch below and changes nothing.
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                handleCropResult(result)
            } else if (resultCode == 204) {
                // 204: the crop activity reported an error
                val exception = result.error
                DialogHelper.showWarningDialog(this, this.getString(R.string.error), exception.localizedMessage, null, null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate. Views and data are filled later, in onResume.
        setLocationEnabled(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_profile)
        setupBackButton()
        loadData()

    }

    // This runs on every return to the screen, except from the crop activity, so field text is
    // reset from UserManager and then refreshed from the server; after a crop the edits are kept.
    override fun onResume() {
        super.onResume()
        // The flag is cleared here, so only the first resume after a crop is skipped.
        if (returningFromCrop) {
            returningFromCrop = false
            return
        }
        this.setupToolbar()
        this.setupViews()
    }
}
