/*
 * Keeps one shared QuickBlox chat login, the active WebRTC call session and the incoming-call
 * ringtone and vibration for the whole app. Login runs as a chain of async callbacks: sign up if
 * no QuickBlox id is known, then REST sign-in, then chat login, and each stage reports to the same
 * callback as a success flag and either a payload or an error message. init must run before any
 * chat login, because the chat service field is only set there. Alert resources are created by
 * startIncomingAlert and released by stopAlerts, which acceptCall and rejectCall both trigger.
 */
package com.bribelia.app.service.call

import android.content.Context
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import com.bribelia.app.BaseApplication
import com.bribelia.app.model.UserData
import com.bribelia.app.config.UserManager
import com.bribelia.app.ui.extensions.logException
import com.quickblox.auth.session.QBSettings
import com.quickblox.chat.QBChatService
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.users.QBUsers
import com.quickblox.users.model.QBUser
import com.quickblox.videochat.webrtc.QBRTCClient
import com.quickblox.videochat.webrtc.QBRTCSession
import com.quickblox.videochat.webrtc.QBRTCTypes

object CallManager {
    /**
     * Assigned only in init, so calling loginChat before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chatService: QBChatService
    /**
     * Set by startConference or setCurrentSession, and cleared by hangUp and rejectCall;
     * acceptCall keeps it so the accepted call can still be hung up.
     */
    private var currentSession: QBRTCSession? = null
    private var vibrator: Vibrator? = null
    private var ringtonePlayer: MediaPlayer? = null
    private var enabled = true

    fun init(context: Context) {

        QBSettings.getInstance().init(context, "YOUR_QB_APP_ID", "YOUR_QB_AUTH_KEY", "YOUR_QB_AUTH_SECRET")
        QBSettings.getInstance().setAccountKey("YOUR_QB_ACCOUNT_KEY")
        chatService = QBChatService.getInstance()
    }

    /**
     * When shouldAlert is false nothing is created, so a later stopAlerts finds both fields null
     * and does nothing.
     */
    fun startIncomingAlert(context: Context, shouldAlert: Boolean) {
        if (!shouldAlert) return
        startAlerts(context)
        //vibrate in the following pattern
        val pattern = longArrayOf(600, 400, 500, 300, 500, 300, 500, 300, 500, 300)
        // repeat from the start of the pattern until cancelled
        vibrator?.vibrate(pattern, 0)
        // MediaPlayer.create returns null when the ringtone cannot be prepared, so the phone may
        // vibrate without ringing.
        ringtonePlayer?.start()
    }

    /**
     * Each call builds a new player and looks up the vibrator again; an exception is printed and
     * swallowed, leaving whichever fields were set before it.
     */
    private fun startAlerts(context: Context) {
        try {
            val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
            ringtonePlayer = MediaPlayer.create(context, uri)
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The callback gets (true, QBUser) after a full sign-in, (true, null) when chat was already
     * logged in, and otherwise (false, error message).
     */
    fun login(appUser: UserData, callback: ((Boolean, Any?) -> Unit)? = null) {
        val posterName = appUser.qbname
        val user = QBUser()
        user.password = posterName
        user.login = posterName

        if (!TextUtils.isEmpty(user.login) && !TextUtils.isEmpty(user.password)) {
            if (appUser.qbid == null) {

                QBUsers.signUp(user).performAsync(object : QBEntityCallback<QBUser> {
                    override fun onSuccess(result: QBUser?, bundle: Bundle?) {
                        try {
                            user.id = result?.id
                            // The new id is stored in UserManager and pushed to the server, and
                            // sign-in goes ahead only when that update reports success.
                            UserManager.qbid = result?.id
                            UserManager.updateQBIDToServer { status: Boolean, `object`: Any? ->
                                if (status) {
                                    signInQb(user, callback)
                                } else {
                                    callback?.invoke(false, `object`)
                                }
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            callback?.invoke(false, ex.message)
                        }

                    }

                    override fun onError(ex: QBResponseException?) {
                        callback?.invoke(false, ex?.message)
                    }

                })

            } else {
                try {
                    user.id = appUser.qbid!!
                    signInQb(user, callback)
                } catch (e: Exception) {
                    e.logException()
                    callback?.invoke(false, e.message)
                }
            }
        } else {
            // Reached when qbname is null or empty, because login and password are both taken from
            // it.
            callback?.invoke(false, "Not enough data")
        }
    }

    fun signInQb(
        qbUser: QBUser,
        callback: ((Boolean, Any?) -> Unit)?
    ) {
        QBUsers.signIn(qbUser).performAsync(object : QBEntityCallback<QBUser> {
            override fun onSuccess(result: QBUser?, bundle: Bundle?) {
                if (result != null) {
                    // The id returned by the server is copied onto qbUser so the chat login uses
                    // it.
                    qbUser.id = result.id
                    loginChat(qbUser, callback)
                } else {
                    // A successful response with no user body is still reported as a failure, with
                    // no message.
                    callback?.invoke(false, null)
                }
            }

            override fun onError(ex: QBResponseException?) {
                callback?.invoke(false, ex?.message)
            }
        })
    }

    fun loginChat(qbUser: QBUser, callback: ((Boolean, Any?) -> Unit)?) {
        if (!isLoggedIn) {
            chatService.login(qbUser, object : QBEntityCallback<Void> {
                override fun onSuccess(aVoid: Void?, bundle: Bundle?) {
                    callback?.invoke(true, qbUser)
                }

                override fun onError(ex: QBResponseException) {
                    callback?.invoke(false, ex.message)
                }
            })
        } else {
            // This short path succeeds with a null payload, so callers cannot count on receiving a
            // QBUser.
            callback?.invoke(true, null)
        }
    }

    /**
     * Reads the library singleton directly instead of chatService, so it works even before init.
     */
    val isLoggedIn: Boolean
        get() = QBChatService.getInstance().isLoggedIn

    fun hangUp() {
        // Alerts are not stopped here; this path expects the ringing to be over already.
        currentSession?.hangUp(null)
        currentSession = null
    }

    fun rejectCall() {
        currentSession?.rejectCall(null)
        currentSession = null
        stopAlerts()
    }

    fun setCurrentSession(session: QBRTCSession?) {
        currentSession = session
    }

    fun getCurrentSession(): QBRTCSession? {
        return currentSession
    }

    fun acceptCall() {
        currentSession?.acceptCall(null)
        stopAlerts()
    }

    fun stopAlerts() {
        try {
            if (ringtonePlayer != null) {

                ringtonePlayer!!.stop()
                ringtonePlayer!!.release()
                ringtonePlayer = null
            }
            if (vibrator != null) {
                vibrator!!.cancel()
                vibrator = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * The ids in numbers become the opponents of an audio-only session, and the caller's name
     * travels in the call's user info as an empty string when unknown.
     */
    fun startConference(
        numbers: MutableList<Int>, callback: ((Boolean, Any?) -> Unit)?
    ) {
        ensureLoggedIn(action = {
            setCurrentSession(
                QBRTCClient.getInstance(BaseApplication.getInstance())
                    .createNewSessionWithOpponents(
                        numbers,
                        QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO
                    )
            )

            getCurrentSession()?.startCall(mutableMapOf<String, String>().apply {
                this["name"] = UserManager.name ?: ""
            })

        }, callback = callback)
    }

    /**
     * The action runs before the success callback, and when a login is needed it runs only after
     * that login succeeds, using UserManager.currentUser.
     */
    private fun ensureLoggedIn(action: () -> Unit, callback: ((Boolean, Any?) -> Unit)?) {
        if (isLoggedIn) {
            action()
            callback?.invoke(true,null)
        } else {
            login(UserManager.currentUser) { status, `object` ->
                if (status) {
                    action()
                    callback?.invoke(true,null)
                } else {
                    callback?.invoke(false, `object`)
                }
            }
        }
    }
}
