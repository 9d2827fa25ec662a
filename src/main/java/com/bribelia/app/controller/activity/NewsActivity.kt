/*
 * Shows a paged news list, reloading page 1 on each resume while more pages may exist and
 * appending later pages when the adapter reports the end of the list. setupListeners builds the
 * adapter with a callback into requestNextPage, which adds a title-less placeholder row, bumps
 * page and calls fetchNews. fetchNews's response handler removes that placeholder, appends the new
 * items and notifies the inserted range. The page, hasMore and loadingMore fields are shared by
 * these paths: loadingMore blocks overlapping requests, hasMore stops paging after an empty page,
 * and page is rolled back when a later page fails.
 */
package com.bribelia.app.controller.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.github.ybq.android.spinkit.SpinKitView
import com.bribelia.app.AppIds.ViewIds
import com.bribelia.app.adapter.NewsAdapter
import com.bribelia.app.controller.base.BaseActivity
import com.bribelia.app.custom_ui.listener.ActionCallback
import com.bribelia.app.news.model.News as NewsItem
import com.bribelia.app.response.LocationListResponse
import com.bribelia.app.response.ResponseCallback
import com.bribelia.app.service.api.ApiService
import com.bribelia.app.ui.extensions.logException
import com.bribelia.app.ui.extensions.showUnexpectedErrorDialog
import com.pickup.app.passenger.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsActivity : BaseActivity() {
    lateinit var apiService: ApiService
    lateinit var adapter: NewsAdapter
    /**
     * Page 1 replaces this list; later pages are appended to the same instance that
     * requestNextPage hands to the adapter.
     */
    var newsList: ArrayList<NewsItem>? = arrayListOf()
    var page: Int = 1
        private set
    /**
     * Becomes false once a successful response carries no items; after that, setupViews skips
     * reloading on resume and requestNextPage asks for nothing more.
     */
    var hasMore = true
    /**
     * Set while a later page is in flight so repeated end-of-list callbacks don't start a second
     * request.
     */
    var loadingMore = false

    /**
     * The page argument only chooses what the server returns; the handlers branch on the page
     * field, so callers pass the current page.
     */
    private fun fetchNews(page: Int? = 1, callback: ResponseCallback? = null) {
        this.apiService.getNews(page).enqueue(object : Callback<LocationListResponse> {
            override fun onFailure(call: Call<LocationListResponse>, t: Throwable) {
                try {
                    findViewById<SpinKitView>(ViewIds.loading).visibility = View.GONE
                    loadingMore = false
                    // A later page that failed loses its footer and is asked for again next time.
                    if (this@NewsActivity.page > 1) { dropFooter(); this@NewsActivity.page-- }
                    callback?.onComplete(false, null)
                } catch (e: Exception) {
                    e.logException()
                }
            }

            override fun onResponse(call: Call<LocationListResponse>, response: Response<LocationListResponse>) {
                try {
                    findViewById<SpinKitView>(ViewIds.loading).visibility = View.GONE
                    loadingMore = false
                    val result = response.body()
                    // A missing body or one without success is handled like a network failure.
                    if (result != null && result.success) {
                        val news = result.result
                        if (news != null && news.size > 0) {
                            // Page 1 starts a fresh list so that a reload on resume doesn't
                            // duplicate earlier items.
                            if (this@NewsActivity.page == 1) {
                                newsList = arrayListOf()
                            } else { // page > 1
                                dropFooter()
                            }
                            newsList!!.addAll(news.toList())
                            // Example: 20 items plus the footer drop to 20, then grow to 40, so
                            // the inserted range starts at 40 - 20 = 20 with a count of 20. Page 1
                            // isn't notified here, because the callback hands the whole list to
                            // the adapter.
                            if (this@NewsActivity.page > 1) adapter.notifyItemRangeInserted(newsList!!.size - news.size, news.size)
                            callback?.onComplete(true, newsList)
                        } else {
                            if (this@NewsActivity.page == 1) {
                                findViewById<View>(ViewIds.lytNoResult).visibility = View.VISIBLE
                            } else { // page > 1
                                dropFooter()
                            }
                            // No callback runs on an empty page, so setupViews's handler neither
                            // sets data nor shows the error dialog.
                            hasMore = false
                        }
                    } else {
                        if (this@NewsActivity.page > 1) { dropFooter(); this@NewsActivity.page-- }
                        callback?.onComplete(false, null)
                    }
                } catch (e: Exception) {
                    e.logException()
                }
            }
        })
    }

    // Removes the trailing loading placeholder (an item without a title)
    private fun dropFooter() {
        try {
            if (newsList != null) {
                // Only a null title marks the placeholder. last() throws on an empty list, and
                // that is caught and logged below.
                if (newsList!!.last().title == null) {
                    newsList!!.removeAt(newsList!!.size - 1)
                    // After removal, the size equals the removed row's old index: 21 rows drop to
                    // 20, and row 20 is reported.
                    adapter.notifyItemRemoved(newsList!!.size)
                }
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    private fun requestNextPage() {
        try {
            if (hasMore && !loadingMore && newsList != null) {
                // A list shorter than 20 items never asks for further pages.
                if (newsList!!.size >= 20) {
                    loadingMore = true
                    // This empty NewsItem is the loading footer, which dropFooter later recognises
                    // by its null title.
                    newsList?.add(NewsItem())
                    adapter.newsData = newsList!!
                    adapter.notifyItemInserted(adapter.newsData.size - 1)
                    page++
                    fetchNews(page)
                }
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    /**
     * Runs on every resume and reloads from page 1 only while hasMore is true.
     */
    override fun setupViews() {
        if (hasMore) {
            findViewById<View>(ViewIds.lytNoResult).visibility = View.GONE
            findViewById<SpinKitView>(ViewIds.loading).visibility = View.VISIBLE
            page = 1
            fetchNews(page, object : ResponseCallback {
                override fun onComplete(success: Boolean, result: Any?) {
                    if (success) {
                        try {
                            adapter.newsData = result as ArrayList<NewsItem>
                        } catch (e: Exception) {
                            e.logException()
                        }
                    } else {
                        showUnexpectedErrorDialog()
                    }
                }
            })
        }
    }

    override fun setupListeners() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(ViewIds.rcl).layoutManager = layoutManager
        adapter = NewsAdapter(findViewById(ViewIds.rcl), object : ActionCallback {
            override fun onAction() {
                requestNextPage()
            }
        })
        findViewById<RecyclerView>(ViewIds.rcl).adapter = adapter
        super.setupBackButton()
    }

    override fun setupToolbar() {

    }

    override fun loadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setLocationEnabled(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)
        // The adapter must exist before onResume calls setupViews, whose callback writes
        // adapter.newsData.
        setupListeners()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        setupViews()
    }
}
