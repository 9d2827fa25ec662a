/*
 * Builds and shows modal dialogs from layout resources, and reports what the user picks through
 * DialogListener or ResponseCallback; a few location-permission and keyboard helpers sit
 * alongside. Each show method creates a Dialog, removes the title bar, makes the window background
 * transparent and shows it. It then wires buttons it finds by ID in the layout, so each layout
 * must contain those IDs. The error, warning and info variants close themselves from their button
 * and always return the dialog, even when setup threw. The call-choice, cancel-reason, actionable
 * and form variants return null on any setup exception and mostly leave closing the dialog to the
 * caller. SessionState is read for the cancel reason and written for the location permission flag.
 */
package com.bribelia.app.dialog

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bribelia.app.AppIds.ViewIds
import com.bribelia.app.adapter.CancelReasonAdapter
import com.bribelia.app.controller.base.BaseActivity
import com.bribelia.app.custom_ui.listener.DialogListener
import com.bribelia.app.custom_ui.widget.AppButton
import com.bribelia.app.custom_ui.widget.AppTextView
import com.bribelia.app.response.ResponseCallback
import com.bribelia.app.cancel.CancelReason
import com.bribelia.app.config.SessionState
import com.bribelia.app.ui.extensions.bounceAnimate
import com.bribelia.app.ui.extensions.logError
import com.bribelia.app.ui.extensions.logException
import com.pickup.app.passenger.R

object DialogHelper {

    /**
     * Only INFO and SUCCESS change behaviour in showInfoDialog: INFO picks the info layout and
     * SUCCESS adds a timed close, while WARNING and ERROR both get the success layout there.
     */
    enum class DialogStyle { INFO, WARNING, SUCCESS, ERROR }

    /**
     * Shows a two-button call choice: the online button reports onDialogShown and the phone button
     * reports onDialogDismissed on the same listener. Neither button closes the dialog, so the
     * listener must dismiss it. With a null listener both buttons do nothing, and any setup
     * exception is logged and null returned.
     */
    fun showCallChoiceDialog(context: Context, listener: DialogListener?): Dialog? {
        val dialog = Dialog(context)
        try {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_call_choice, null)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(view)
            dialog.setCancelable(true) //Cancellable - allow dialogs to be dismisssed if clicked outside or user cancels
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // show() runs before the buttons are looked up, so an exception while wiring them
            // returns null even though the dialog is already on screen.
            dialog.show()

            val dialogWrapper = dialog.findViewById<View>(R.id.lytDialogWrapper)
            dialogWrapper.bounceAnimate()

            var button = dialog.findViewById<Button>(R.id.btnCallOnline)
            button.setOnClickListener { view ->

                if (listener != null) {
                    listener.onDialogShown(dialog)
                }
            }

            button = dialog.findViewById(R.id.btnCallPhone)
            button.setOnClickListener { view ->
                if (listener != null) {
                    listener.onDialogDismissed(dialog)
                }
            }

        } catch (ex: Exception) {

            logException(ex)
            return null
        }

        return dialog
    }

    fun showErrorDialog(context: Context, title: String, message: String, closeButtonText: String?, imgIcon: Int?): Dialog {
        // The parameter is copied to icon so the branch below can name its ImageView imgIcon; that
        // local shadows the parameter inside the branch.
        var icon = imgIcon
        val dialog = Dialog(context)
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_error)

            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(true) //Cancellable - allow dialogs to be dismisssed if clicked outside or user cancels
            // Starts from the window's current attributes so that only the size changes. The copy
            // is assigned back after show(), which makes the dialog wrap its content in both
            // directions.
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(dialog.window!!.attributes)
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT



            // An empty title keeps whatever text the layout defines, while the message is always
            // set, even when it is empty.
            if (!TextUtils.isEmpty(title)) {
                val txtTitle = dialog.findViewById<TextView>(R.id.txt_title)
                txtTitle.text = title
            }
            val txtContent = dialog.findViewById<TextView>(R.id.txtContent)
            txtContent.text = message


            val btnClose = dialog.findViewById<Button>(R.id.btn_close)
            btnClose.setOnClickListener { view ->
                dialog.dismiss()

            }

            // Null or empty close text keeps the layout's own button label. The icon follows the
            // same rule and is replaced only when a resource ID is passed.
            if (!TextUtils.isEmpty(closeButtonText)) {
                btnClose.text = closeButtonText

            }

            if (icon != null) {
                val imgIcon = dialog.findViewById<ImageView>(R.id.img_icon)
                imgIcon.setImageResource(icon)

            }
            dialog.show()
            val dialogWrapper = dialog.findViewById<View>(R.id.lytDialogWrapper)
            dialogWrapper.bounceAnimate()
            dialog.window!!.attributes = lp
        } catch (ex: Exception) {

            // Errors are only logged, and the dialog is still returned, possibly half set up or
            // never shown, so callers never receive null from this method.
            logException(ex)

        }

        return dialog
    }

    /**
     * The style defaults to SUCCESS. Every style other than INFO loads the success layout, and
     * only SUCCESS schedules the automatic close.
     */
    fun showInfoDialog(context: Context, title: String, message: String, closeButtonText: String?, imgIcon: Int?, style: DialogStyle = DialogStyle.SUCCESS): Dialog {
        val dialog = Dialog(context)
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(if (style === DialogStyle.INFO) R.layout.dialog_info else R.layout.dialog_sucess)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(true) //Cancellable - allow dialogs to be dismisssed if clicked outside or user cancels
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(dialog.window!!.attributes)
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT



            if (!TextUtils.isEmpty(title)) {
                val txtTitle = dialog.findViewById<TextView>(R.id.txtTitle)
                txtTitle.text = title
            }
            val txtContent = dialog.findViewById<TextView>(R.id.txtContent)
            txtContent.text = message


            val btnClose = dialog.findViewById<Button>(R.id.btn_close)
            btnClose.setOnClickListener { view ->
                dialog.dismiss()

            }

            if (!TextUtils.isEmpty(closeButtonText)) {
                btnClose.text = closeButtonText

            }

            if (imgIcon != null) {
                val imgIconView = dialog.findViewById<ImageView>(R.id.img_icon)
                imgIconView.setImageResource(imgIcon)

            }
            dialog.show()
            val dialogWrapper = dialog.findViewById<View>(R.id.lytDialogWrapper)
            dialogWrapper.bounceAnimate()

            dialog.window!!.setAttributes(lp)

            // Success dialogs close themselves after three seconds
            if (style == DialogStyle.SUCCESS) {
                // Handler() binds to the calling thread's Looper, so this method has to run on a
                // thread that has one, normally the main thread. Dismissing a dialog the user
                // already closed does nothing, and any other failure is printed instead of thrown.
                Handler().postDelayed({
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()                    }
                }, 3000)

            }
        } catch (ex: Exception) {

            logException(ex)

        }

        return dialog
    }

    /**
     * Lists cancel reasons. Each tap on a row calls callback.onComplete(true, reason) with the
     * tapped item, while the cancel button reports SessionState.cancelReason instead. Nothing here
     * dismisses the dialog, so the callback is in charge of closing it.
     */
    fun showCancelReasonDialog(reasons: ArrayList<CancelReason>, context: Context, okButtonText: String?, imgIcon: Int?, callback: ResponseCallback?): Dialog? {

        val dialog = Dialog(context)
        try {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_passenger_cancel, null)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(view)
            dialog.setCancelable(true)//Cancellable - allow dialogs to be dismisssed if clicked outside or user cancels
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(true)
            dialog.show()
            val adapter = CancelReasonAdapter()
            // The position is ignored; only the reason object handed back by the adapter reaches
            // the callback.
            adapter.onReasonSelected = { position, cancelReason -> callback?.onComplete(true, cancelReason) }
            val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val rcl = dialog.findViewById<RecyclerView>(R.id.rcl)
            rcl.layoutManager = layoutManager
            rcl.adapter = adapter
            adapter.reasons = reasons


            if (!TextUtils.isEmpty(okButtonText)) {
                val btnOK = dialog.findViewById<AppButton>(ViewIds.btnOk)
                btnOK.text = okButtonText

            }
            val btnClose = dialog.findViewById<Button>(R.id.btnCancel)
            btnClose.setOnClickListener { view ->
                if (callback != null) {
                    callback!!.onComplete(true, SessionState.cancelReason)
                }
            }

            if (!TextUtils.isEmpty(okButtonText)) {
                btnClose.text = okButtonText

            }


        } catch (ex: Exception) {

            logException(ex)
            return null
        }

        return dialog
    }

    /**
     * Follows the same flow as showErrorDialog but uses the warning layout: the close button only
     * dismisses, and no listener is told.
     */
    fun showWarningDialog(context: Context, title: String, message: String, closeButtonText: String?, imgIcon: Int?): Dialog {
        val dialog = Dialog(context)
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_warning)

            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(true) //Cancellable - allow dialogs to be dismisssed if clicked outside or user cancels
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(dialog.window!!.attributes)
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

            if (!TextUtils.isEmpty(title)) {
                val txtTitle = dialog.findViewById<TextView>(R.id.txt_title)
                txtTitle.text = title
            }
            val txtContent = dialog.findViewById<TextView>(R.id.txtContent)
            txtContent.text = message
            val btnClose = dialog.findViewById<Button>(R.id.btn_close)
            btnClose.setOnClickListener { dialog.dismiss() }
            if (!TextUtils.isEmpty(closeButtonText)) {
                btnClose.text = closeButtonText
            }

            if (imgIcon != null) {
                val imgIconView = dialog.findViewById<ImageView>(R.id.img_icon)
                imgIconView.setImageResource(imgIcon)

            }
            dialog.show()
            val dialogWrapper = dialog.findViewById<View>(R.id.lytDialogWrapper)
            dialogWrapper.bounceAnimate()
            dialog.window!!.attributes = lp
        } catch (ex: Exception) {

            logException(ex)

        }

        return dialog
    }

    /**
     * Shows a message with up to two buttons. An empty okButtonText hides OK, and an empty
     * cancelButtonText hides Cancel and also makes the dialog non-cancelable. For example, ok
     * "Retry" with cancel null leaves a single button, and the dialog cannot be closed by back or
     * an outside tap.
     */
    fun showActionableDialog(context: Context, message: String, okButtonText: String?, cancelButtonText: String?, imgIcon: Int?, listener: DialogListener?): Dialog? {

        val dialog = Dialog(context)
        try {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_actionable, null)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(view)
            dialog.setCancelable(!TextUtils.isEmpty(cancelButtonText))//Cancellable - allow dialogs to be dismisssed if clicked outside or user cancels
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog.show()

            val dialogWrapper = dialog.findViewById<View>(R.id.lytDialogWrapper)
            dialogWrapper.bounceAnimate()


            if (!TextUtils.isEmpty(okButtonText)) {
                val btnOK = dialog.findViewById<AppButton>(ViewIds.btnOk)
                btnOK.text = okButtonText

            } else {
                val btnOK = dialog.findViewById<AppButton>(ViewIds.btnOk)
                btnOK.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(cancelButtonText)) {
                val btnCancel = dialog.findViewById<AppButton>(ViewIds.btnCancel)
                btnCancel.text = cancelButtonText

            } else {
                val btnCancel = dialog.findViewById<AppButton>(ViewIds.btnCancel)
                btnCancel.visibility = View.GONE
            }

            val txtContent = dialog.findViewById<AppTextView>(ViewIds.txtContent)
            txtContent.text = message
            // OK reports onDialogShown and Cancel reports onDialogDismissed. Neither one
            // dismisses, so the listener decides when to close, and with a null listener the
            // buttons do nothing.
            var btnClose = dialog.findViewById<Button>(R.id.btnOk)
            btnClose.setOnClickListener {
                listener?.onDialogShown(dialog)
            }

            if (!TextUtils.isEmpty(okButtonText)) {
                btnClose.text = okButtonText

            }
            btnClose = dialog.findViewById(R.id.btnCancel)
            btnClose.setOnClickListener {
                listener?.onDialogDismissed(dialog)
            }

            if (!TextUtils.isEmpty(cancelButtonText)) {
                btnClose.text = cancelButtonText

            }



            if (imgIcon != null) {
                val imgIconView = dialog.findViewById<ImageView>(R.id.img_icon)
                imgIconView.setImageResource(imgIcon)

            }


        } catch (ex: Exception) {

            logException(ex)
            return null
        }

        return dialog
    }

    private var counter = 1

    /**
     * Inflates a form layout chosen by the caller, which must provide lytDialogWrapper, btnOk,
     * etContent and btnCancel. A missing one throws during setup, and the method then returns
     * null. context must be an Activity for the wrapper tap to hide the keyboard, and a
     * BaseActivity for the send action to do so.
     */
    fun showFormDialog(context: Context, resourceId: Int, saveButtonText: String?, cancelButtonText: String?, listener: DialogListener?, callback: ResponseCallback?): Dialog? {

        val dialog = Dialog(context)
        try {
            val view = LayoutInflater.from(context).inflate(resourceId, null)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(view)
            dialog.setCancelable(false)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val dialogWrapper = dialog.findViewById<View>(R.id.lytDialogWrapper)
            dialogWrapper.setOnClickListener(View.OnClickListener { view ->
                logClick("Click")
                hideKeyboard((context as Activity))
            })
            dialog.setCancelable(true) //Cancellable - allow dialogs to be dismisssed if clicked outside or user cancels
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(dialog.window!!.attributes)
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT

            dialog.show()


            // A failure in this inner block is logged without leaving the method, so the buttons
            // and the text field still get wired.
            try {
                val dialogWrapper = dialog.findViewById<View>(R.id.lytDialogWrapper)
                dialogWrapper.isClickable = true
                dialogWrapper.isFocusable = true
                dialogWrapper.setOnClickListener { view -> onDialogTouched(dialog) }
            } catch (ex: Exception) {
                logError(ex, "AndroidUtils", "showFormDialog")
            }

            val btnOk = dialog.findViewById<Button>(R.id.btnOk)
            val etOther = dialog.findViewById<EditText>(R.id.etContent)
            // On OK the steps run in this order: dismiss, pass the field text through
            // callback.onComplete(true, text), then call listener.onDialogShown. An empty field
            // still reports success, with an empty string.
            btnOk.setOnClickListener(View.OnClickListener {
                dialog.dismiss()
                try {
                    if (etOther != null) {
                        callback?.onComplete(true, etOther.getText().toString())
                    }
                } catch (ex: Exception) {
                    logException(ex)
                }

                listener?.onDialogShown(dialog)
            })

            if (!TextUtils.isEmpty(saveButtonText)) {
                btnOk.text = saveButtonText

            }


            // Only IME_ACTION_SEND is consumed, because the lambda returns true for it alone. It
            // dismisses, hides the keyboard and passes the text on as OK does, but it does not
            // notify the listener. Any other action returns false and is left to the system.
            etOther.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    dialog.dismiss()
                    try {
                        hideKeyboard((context as BaseActivity))
                        if (etOther != null) {
                            callback?.onComplete(true, etOther.getText().toString())
                        }
                    } catch (ex: Exception) {
                        logException(ex)
                    }
                }
                actionId == EditorInfo.IME_ACTION_SEND
            }

            // Cancel dismisses first and then reports onDialogDismissed; the callback is not
            // called.
            val btnClose = dialog.findViewById<Button>(R.id.btnCancel)
            btnClose.setOnClickListener { view ->
                dialog.dismiss()
                listener?.onDialogDismissed(dialog)
            }
            if (!TextUtils.isEmpty(cancelButtonText)) {
                btnClose.text = cancelButtonText

            }
            // The wrap-content size is applied last, after every listener is set.
            dialog.window!!.attributes = lp
        } catch (ex: Exception) {

            // Logged failures return null, and the dialog may already be visible because show()
            // ran earlier.
            logException(ex)

            return null
        }

        return dialog
    }

    /**
     * Asks for fine and coarse location together under request code 1000, and the answer arrives
     * in the activity's permission-result handler, not here. The session flag is set to true only
     * when both are already granted, and this method never sets it to false.
     */
    fun requestLocationPermission(activity: AppCompatActivity) {
        if (!hasLocationPermission(activity)) {
            ActivityCompat.requestPermissions(activity,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                    1000)
        } else {
            SessionState.isLocationPermissionGranted = true

        }
    }

    /**
     * True only when both permissions are granted; fine location alone gives false.
     */
    fun hasLocationPermission(activity: AppCompatActivity): Boolean {
        return (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)


    }

    fun logClick(message: String) {
    }

    fun logDebug(thrower: String, message: String) {
        // The tag is the fixed prefix followed by thrower; for example, thrower MapScreen gives
        // Taxi->Exception->MapScreen.
        Log.d("Taxi->Exception->" + thrower, message)
    }

    /**
     * Forces the activity's soft input mode to hidden, then hides the keyboard for the focused
     * view's window. With no focused view the !! throws and the catch only logs it, so just the
     * mode change takes effect.
     */
    fun hideKeyboard(activity: Activity) {
        try {

            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)

        } catch (ex: Exception) {
            logException(ex)
        }

    }


    fun onDialogTouched(dialog: Dialog) {
    }


}
