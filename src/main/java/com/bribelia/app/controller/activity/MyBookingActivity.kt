/*
 * Shows the user's order history as a paged list. The first page loads on start, and further pages
 * load when the adapter fires its ActionCallback. The fields page, hasMore, loadingMore and
 * histories are shared by the request, the response handler and the paging code. requestNextPage
 * appends a placeholder OrderHistory row and raises page. The response then either swaps that row
 * for the new results or just removes it.
 */
package com.bribelia.app.controller.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.bribelia.app.adapter.BookingAdapter
import com.bribelia.app.controller.base.BaseActivity
import com.bribelia.app.custom_ui.listener.ActionCallback
import com.bribelia.app.driver.OrderHistory
import com.bribelia.app.response.OrderListResponse
import com.bribelia.app.response.ResponseCallback
import com.bribelia.app.service.api.ApiService
import com.bribelia.app.ui.extensions.logException
import com.bribelia.app.ui.extensions.showMessageDialog
import com.pickup.app.passenger.R
import kotlinx.android.synthetic.main.activity_order_history.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyBookingActivity : BaseActivity() {

    lateinit var apiService: ApiService
    lateinit var myBookingAdapter: BookingAdapter

    /**
     * Holds every loaded entry, plus at most one trailing placeholder while a later page is
     * loading; a fresh list replaces it when page 1 returns results.
     */
    var histories: ArrayList<OrderHistory>? = ArrayList()
    /**
     * The most recently requested page: raised before each next-page request and lowered when that
     * request fails.
     */
    var page = 1
    var hasMore = true
    /**
     * Blocks overlapping next-page requests; requestNextPage sets it, and any response or failure
     * clears it.
     */
    var loadingMore = false

    override fun setupToolbar() {
    }

    override fun loadData() {
    }

    override fun setupViews() {
        // hasMore starts true, so the first call always requests; it turns false only after an
        // empty page.
        if (hasMore) {
            lytNoResult.visibility = View.GONE
            loading.visibility = View.VISIBLE

            // With page at 1, the response handler starts a new list instead of appending to the
            // old one.
            page = 1

            this.requestHistory(page, object : ResponseCallback {

                override fun onComplete(success: Boolean, result: Any?) {

                    if (success) {
                        try {
                            // On success the result is the histories list itself, so the adapter
                            // gets the same list that later pages append to.
                            this@MyBookingActivity.myBookingAdapter.setBookings(result as ArrayList<OrderHistory>)
                        } catch (e: Exception) {
                            e.logException()
                        }

                    } else {
                        this@MyBookingActivity.showMessageDialog(this@MyBookingActivity.getString(R.string.couldnot_get_history))
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        setLocationEnabled(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_history)

        // Must run before setupViews, because it creates the adapter that the first response
        // writes into.
        setupListeners()
        loadData()
        setupViews()
    }

    override fun setupListeners() {

        val layoutManager = LinearLayoutManager(this@MyBookingActivity,
                LinearLayoutManager.VERTICAL, false)

        rcl.layoutManager = layoutManager

        myBookingAdapter = BookingAdapter(rcl,
                object : ActionCallback {
                    override fun onAction() {
                        this@MyBookingActivity.requestNextPage()
                    }
                })

        rcl.adapter = myBookingAdapter
        super.setupBackButton()
    }

    /**
     * Only the first-page call passes a callback; later pages update the adapter directly through
     * notify calls.
     */
    private fun requestHistory(pageNumber: Int? = 1, callback: ResponseCallback? = null) {

        apiService.getOrderHistory(pageNumber)
                .enqueue(object : Callback<OrderListResponse> {

                    override fun onFailure(call: Call<OrderListResponse>, t: Throwable) {
                        try {
                            loading.visibility = View.GONE

                            this@MyBookingActivity.loadingMore = false
                            // A later page that failed loses its loading row and is asked for again.
                            if (page > 1) { dropLoadingRow(); page-- }

                            callback?.onComplete(false, null)
                        } catch (e: Exception) {
                            e.logException()
                        }

                    }

                    override fun onResponse(call: Call<OrderListResponse>, response: Response<OrderListResponse>) {

                        try {
                            loading.visibility = View.GONE

                            this@MyBookingActivity.loadingMore = false
                            val body = response.body()

                            if (body != null && body.success) {
                                val result = body.result

                                if (result != null && result.size > 0) {
                                    // Page 1 starts a fresh list, while a later page first drops
                                    // its placeholder so results follow the last real entry.
                                    if (page == 1) {
                                        this@MyBookingActivity.histories = ArrayList()
                                    } else {
                                        dropLoadingRow()
                                    }

                                    this@MyBookingActivity.histories!!.addAll(result.toList())
                                    // Example: 20 entries plus a placeholder gives 21, dropping
                                    // the placeholder gives 20, and 20 new results give 40, so the
                                    // inserted range starts at 40 - 20 = 20 with 20 items; page 1
                                    // is shown through the callback instead.
                                    if (page > 1) myBookingAdapter.notifyItemRangeInserted(histories!!.size - result.size, result.size)
                                    callback?.onComplete(true, this@MyBookingActivity.histories)
                                } else {
                                    // A later page that comes back empty only removes its
                                    // placeholder; page 1 shows the no-result view instead.
                                    if (page != 1) {
                                        dropLoadingRow()
                                    } else {
                                        lytNoResult.visibility = View.VISIBLE
                                    }

                                    // An empty page ends paging, so requestNextPage stops requesting
                                    // further pages.
                                    this@MyBookingActivity.hasMore = false
                                }

                            } else {
                                // A body that is null or not successful is handled the same way as
                                // a network failure.
                                if (page > 1) { dropLoadingRow(); page-- }
                                callback?.onComplete(false, null)
                            }
                        } catch (e: Exception) {
                            e.logException()
                        }

                    }
                })
    }

    // Removes the trailing loading row (an entry without serviceId) added while paging.
    private fun dropLoadingRow() {
        try {
            // The placeholder is found by its null serviceId; on an empty list, last() throws, and
            // the exception is caught and logged.
            if (histories != null && histories!!.last().serviceId == null) {
                this.histories!!.removeAt(histories!!.size - 1)
                // After the removal, size equals the index the placeholder held.
                myBookingAdapter.notifyItemRemoved(histories!!.size)
            }
        } catch (e: Exception) {
            e.logException()
        }

    }

    // Appends a loading row and requests the next page once at least 20 entries are shown.
    private fun requestNextPage() {
        try {
            // Needs at least 20 entries, so a first page of, say, 12 entries never triggers a
            // next-page request.
            if (this@MyBookingActivity.hasMore && !loadingMore && histories != null && histories!!.size >= 20) {
                loadingMore = true

                this@MyBookingActivity.histories?.add(OrderHistory())
                myBookingAdapter.setBookings(this@MyBookingActivity.histories!!)

                // The last index of the adapter's bookings is the placeholder appended just above.
                myBookingAdapter.notifyItemInserted(myBookingAdapter.bookings.size - 1)
                ++page
                this.requestHistory(page)
            }
        } catch (e: Exception) {
            e.logException()
        }

    }
}
