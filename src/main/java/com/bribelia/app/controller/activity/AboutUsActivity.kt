/*
 * Shows the about screen. onCreate inflates the layout, wires the back button and sends one
 * request to the backend, with a spinner visible until it answers. The answer's data fills the
 * contact and about-text views. A failed call or missing data shows the unexpected-error dialog
 * instead.
 */
package com.bribelia.app.controller.activity

import android.os.Bundle
import android.view.View
import com.bribelia.app.AppIds.ViewIds
import com.bribelia.app.aboutus.AboutUs
import com.bribelia.app.controller.base.BaseActivity
import com.bribelia.app.custom_ui.widget.AppTextView
import com.bribelia.app.response.OrderDataResponse
import com.bribelia.app.service.api.ApiService
import com.bribelia.app.ui.extensions.logException
import com.bribelia.app.ui.extensions.showUnexpectedErrorDialog
import com.github.ybq.android.spinkit.SpinKitView
import com.pickup.app.passenger.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Shows the company's contact details and its about text from the backend. */
class AboutUsActivity : BaseActivity() {
    /**
     * Set by AboutUsActivityInjector. loadData reads it, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var apiService: ApiService

    override fun onCreate(savedInstanceState: Bundle?) {
        setLocationEnabled(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        setupListeners()
        loadData()
    }

    override fun setupViews() {}

    override fun setupToolbar() {}

    override fun setupListeners() {
        setupBackButton()
    }

    override fun loadData() {
        findViewById<SpinKitView>(ViewIds.loading).visibility = View.VISIBLE
        apiService.getAboutUs().enqueue(object : Callback<OrderDataResponse> {
            override fun onFailure(call: Call<OrderDataResponse>, t: Throwable) {
                findViewById<SpinKitView>(ViewIds.loading).visibility = View.GONE
                showUnexpectedErrorDialog()
            }

            override fun onResponse(call: Call<OrderDataResponse>, response: Response<OrderDataResponse>) {
                findViewById<SpinKitView>(ViewIds.loading).visibility = View.GONE
                // Retrofit's body() is null for a non-success HTTP status, so that case and a body
                // without data both end in the error dialog.
                val data = response.body()?.data
                if (data == null) showUnexpectedErrorDialog() else show(data)
            }
        })
    }

    private fun show(aboutUs: AboutUs) {
        try {
            val contact = aboutUs.contact
            findViewById<AppTextView>(R.id.txtOfficeAddress).text = contact?.officeAddress
            findViewById<AppTextView>(R.id.txtPhones).text = contact?.phones
            findViewById<AppTextView>(R.id.txtEmail).text = contact?.email
            // Only the social links that are present are joined, one per line; with none, the
            // field is empty.
            findViewById<AppTextView>(R.id.txtSocial).text =
                    listOfNotNull(contact?.facebook, contact?.instagram, contact?.linkedin, contact?.line).joinToString("\n")
            // Company entries without about text are skipped, and the rest are separated by a
            // blank line; a null list leaves the field null.
            findViewById<AppTextView>(R.id.txtAboutUs).text =
                    aboutUs.companyDetail?.mapNotNull { it.aboutUs }?.joinToString("\n\n")
        } catch (e: Exception) {
            // A failure part way through keeps the fields set before it and is only logged.
            logException(e)
        }
    }
}
