/*
 * Gives fragments a ready flag and helpers that post a block to a looper, logging any exception
 * rather than letting it escape. The abstract hooks are not called here; each subclass calls them
 * itself.
 */
package com.bribelia.app.controller.base

import android.os.Handler
import android.os.Looper
import com.bribelia.app.ui.extensions.logException
import dagger.android.support.DaggerFragment

/**
 * Base of the app's support fragments, injected through the application's fragment injector.
 * The subclass binds, sets up and loads its views in these steps.
 */
abstract class BaseFragment : DaggerFragment() {
    /**
     * Changes only through setReady.
     */
    private var ready = false

    protected abstract fun bindData()
    protected abstract fun setupListeners()
    protected abstract fun loadData()
    protected abstract fun setupViews()

    /** Set while the fragment's error dialog is showing. */
    fun isReady() = ready

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    /** Posts the block to the main looper; an exception it throws is logged. */
    protected fun showOnScreenThread(doSth: () -> Unit) = post(Handler(Looper.getMainLooper()), doSth)

    /** Posts the block to the calling thread's looper; an exception it throws is logged. */
    protected fun showOnSecondThread(doSth: () -> Unit) = post(Handler(), doSth)

    /**
     * The exception is caught inside the posted runnable because it would otherwise be thrown on
     * the looper's thread, outside any try block of the caller. Handler() in showOnSecondThread
     * binds to the calling thread's looper and throws if that thread has none.
     */
    private fun post(handler: Handler, doSth: () -> Unit) {
        handler.post {
            try {
                doSth.invoke()
            } catch (e: Exception) {
                // Logged through the logException extension on the exception itself.
                e.logException()
            }
        }
    }
}
