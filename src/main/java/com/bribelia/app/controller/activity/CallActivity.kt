/*
 * Drives a one-to-one audio call screen on top of the QuickBlox WebRTC client. onCreate builds the
 * layout, wires the buttons, picks the starting screen from the intent's "state" extra, asks for
 * microphone permission and then registers for signaling and session callbacks. Session callbacks
 * and button presses move the screen between ringing, incoming, connected, finished and message
 * states, and most of these states rebind btnEndCall, btnAcceptCall or both. Audio routing lives
 * in a lazily created AppRTCAudioManager that startAudio, the speaker toggle and onSessionClosed
 * share, while a java.util.Timer counts connected seconds into txtDuration.
 */
package com.bribelia.app.controller.activity

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.transition.TransitionManager
import android.view.View
import com.bribelia.app.controller.base.BaseActivity
import com.bribelia.app.config.Constants
import com.bribelia.app.config.SessionState
import com.bribelia.app.service.call.CallManager
import com.bribelia.app.dialog.DialogHelper
import com.bribelia.app.ui.extensions.FormatUtils.formatClock
import com.bribelia.app.ui.extensions.loadImageUrl
import com.bribelia.app.ui.extensions.hideLoading
import com.bribelia.app.ui.extensions.logException
import com.bribelia.app.ui.extensions.showUnexpectedErrorDialog
import com.pickup.app.passenger.R
import com.quickblox.chat.QBChatService
import com.quickblox.chat.QBWebRTCSignaling
import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener
import com.quickblox.videochat.webrtc.AppRTCAudioManager
import com.quickblox.videochat.webrtc.BaseSession
import com.quickblox.videochat.webrtc.QBRTCAudioTrack
import com.quickblox.videochat.webrtc.QBRTCClient
import com.quickblox.videochat.webrtc.QBRTCConfig
import com.quickblox.videochat.webrtc.QBRTCSession
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientAudioTracksCallback
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks
import kotlinx.android.synthetic.main.activity_call.*
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as its own QuickBlox session and audio-track callback listener, so session events for this
 * client land in the overrides below.
 */
class CallActivity : BaseActivity(), QBRTCClientSessionCallbacks, QBRTCClientAudioTracksCallback {
    companion object {
    }

    override fun setupViews() {
        // Bundle.getInt yields 0 for a missing key, so callNumber is null only when the intent has
        // no extras at all; a missing "state" also reads as 0, matches no branch and leaves the
        // layout as inflated.
        callNumber = intent?.extras?.getInt("number")
        val action = intent?.extras?.getInt("state")

        // 1: outgoing call, 2: incoming call, 3: call already connected
        if (action == 1 && callNumber != null)
            acceptCall()
        else if (action == 2) {
            startAudio()
            CallManager.startIncomingAlert(this, true)

            showIncoming()
        } else if (action == 3) {
            startAudio()

            showConnected()
        }

    }

    /**
     * Starts a call with callNumber as the single opponent while showing the ringing view; on
     * failure the error dialog closes the activity when dismissed, and on success audio routing
     * starts. The button bound in showMessageText also calls this, so callNumber must be set by
     * then or the !! throws.
     */
    private fun acceptCall() {
        showRinging()

        CallManager.startConference(
                mutableListOf(callNumber!!)) { status, result ->
            if (!status) {
                showUnexpectedErrorDialog()
                        ?.setOnDismissListener {
                            finish()
                        }
                return@startConference
            }

            startAudio()
        }
    }

    /**
     * Asks for RECORD_AUDIO under requestCode only when it is not yet granted; the answer arrives
     * in onRequestPermissionsResult, which runs whatever permissionCallback holds at that moment.
     */
    private fun requestAudioPermission() {
        val permission =
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)

        if (permission != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.shouldShowRequestPermissionRationale(this,
                                                                android.Manifest.permission.RECORD_AUDIO)
            ActivityCompat.requestPermissions(this,
                                              arrayOf(android.Manifest.permission.RECORD_AUDIO),
                                              requestCode)

        }
    }

    /**
     * Holds at most one pending action: a later withAudioPermission call made before the answer
     * replaces it, and a denial leaves it stored but never run.
     */
    private var permissionCallback: (() -> Unit)? = null

    /**
     * Runs callback at once when the microphone is already allowed; otherwise it parks the
     * callback and asks, so it runs later only if the user grants.
     */
    private fun withAudioPermission(callback: () -> Unit) {
        val permission =
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)

        if (permission != PackageManager.PERMISSION_GRANTED) {
            permissionCallback = callback

            requestAudioPermission()
        } else
            callback()
    }

    override fun setupListeners() {
        setupBackButton()
    }

    /**
     * Default button actions. The show* methods later replace btnEndCall's listener to match the
     * call state, so this finish-only action holds only until one of them runs. The toggles flip
     * the stored flags.
     */
    override fun loadData() {
        btnBack.setOnClickListener { finish() }

        btnEndCall.setOnClickListener { finish() }

        toggleMute.setOnClickListener { setMuted(!muted) }
        toggleSpeaker.setOnClickListener { updateSpeakerUi(!speakerOn) }
    }

    /**
     * Fills caller name and photo from the current session's driver, with the placeholder when no
     * photo is set. Any failure is only logged.
     */
    override fun setupToolbar() {
        try {
            txtCallerName.text = SessionState.currentSession
                    ?.driver?.name

            imgProfile.loadImageUrl(SessionState.currentSession?.driver?.photo
                    ?: Constants.IMAGE_PLACEHOLDER)
        } catch (e: Exception) {
            logException(e)
        }
    }

    private var rtcClient: QBRTCClient? = null
    private var audioManager: AppRTCAudioManager? = null
    /**
     * Kept so onDestroy removes the same instance that was added.
     */
    private var signalingListener: QBVideoChatSignalingManagerListener? = null

    /**
     * Only signalings created by the other side are handed to rtcClient. The client is limited to
     * one opponent with debug logging on, and this activity subscribes to its session events.
     */
    private fun initRtcClient() {
        rtcClient = QBRTCClient.getInstance(this)

        val mgr = QBChatService.getInstance()

        mgr.videoChatWebRTCSignalingManager
                ?.addSignalingManagerListener(QBVideoChatSignalingManagerListener { qbSignaling, createdLocally ->
                    if (!createdLocally) {
                        rtcClient!!.addSignaling(qbSignaling as QBWebRTCSignaling)
                    }
                }.also { signalingListener = it })

        QBRTCConfig.setMaxOpponentsCount(1)
        QBRTCConfig.setDebugEnabled(true)

        rtcClient!!.addSessionCallbacksListener(this)
    }

    /**
     * Opponent id read from the "number" extra.
     */
    private var callNumber: Int? = null

    /**
     * Switches to the connected view at once, but attaches the audio-track listener and starts
     * audio only after microphone permission is granted.
     */
    override fun onCallAcceptByUser(session: QBRTCSession?, userId: Int?,
                                    userInfo: MutableMap<String, String>?) {

        showConnected()

        withAudioPermission {
            session?.addAudioTrackCallbacksListener(this)
            startAudio()
        }

    }

    /**
     * Rejection and no answer both end in showMessageText, which offers btnAcceptCall to place the
     * call again.
     */
    override fun onCallRejectByUser(session: QBRTCSession?, userId: Int?,
                                    userInfo: MutableMap<String, String>?) {
        showMessageText(getString(R.string.rejected))
    }

    override fun onReceiveNewSession(session: QBRTCSession?) {

    }

    override fun onUserNotAnswer(session: QBRTCSession?, userId: Int?) {
        showMessageText(getString(R.string.no_answer))
    }

    /**
     * Alerts stop as soon as closing begins, ahead of onSessionClosed.
     */
    override fun onSessionStartClose(session: QBRTCSession?) {
        DialogHelper.logClick("onSessionStartClose $session")
        CallManager.stopAlerts()
    }

    override fun onRemoteAudioTrackReceive(session: BaseSession?, audioTrack: QBRTCAudioTrack?,
                                           userId: Int?) = handleRemoteAudioTrack(session as QBRTCSession?, audioTrack, userId)

    override fun onLocalAudioTrackReceive(session: BaseSession?,
                                          audioTrack: QBRTCAudioTrack?) = handleLocalAudioTrack(session as QBRTCSession?, audioTrack)

    fun handleRemoteAudioTrack(session: QBRTCSession?, audioTrack: QBRTCAudioTrack?, userId: Int?) {
    }

    fun handleLocalAudioTrack(session: QBRTCSession?, audioTrack: QBRTCAudioTrack?) {
    }

    /**
     * Dropping audioManager makes the next startAudio build a fresh one. Clearing CallManager's
     * session means setMuted no longer reaches a track.
     */
    override fun onSessionClosed(session: QBRTCSession?) {
        CallManager.stopAlerts()
        audioManager?.stop()
        audioManager = null
        CallManager.setCurrentSession(null)
    }

    override fun onUserNoActions(session: QBRTCSession?, user_id: Int?) {
    }

    /**
     * A remote hang-up switches to the finished view without closing the activity.
     */
    override fun onReceiveHangUpFromUser(session: QBRTCSession?, user_id: Int?,
                                         userInfo: MutableMap<String, String>?) {
        showFinished()
    }

    /**
     * The manager is created only on first use; the !! holds because initAudioManager assigns it
     * whenever it is null.
     */
    private fun startAudio() {
        initAudioManager()

        audioManager!!.start(CallAudioEvents)
    }

    /**
     * Default route is the earpiece. A wired-headset report with a microphone switches the default
     * to the headset, and reports without one change nothing.
     */
    private fun initAudioManager() {
        if (audioManager == null) {
            // Create AppRTCMobile audio manager.
            audioManager = AppRTCAudioManager.create(this)

            // Set initial device states.
            audioManager!!.setDefaultAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE)

            DialogHelper.logClick(
                    "AppRTCAudioManager.AudioDevice.SPEAKER_PHONE")

            // Subscribe for device events.
            audioManager!!.setOnWiredHeadsetStateListener(
                    object : AppRTCAudioManager.OnWiredHeadsetStateListener {
                        override fun onWiredHeadsetStateChanged(isPlugged: Boolean,
                                                                hasMicrophone: Boolean) {
                            DialogHelper.logClick("Earphone plugged")
                            if (hasMicrophone) {
                                audioManager!!.setDefaultAudioDevice(
                                        AppRTCAudioManager.AudioDevice.WIRED_HEADSET)
                            }
                        }
                    })
        }
    }

    /**
     * setContentView must come before the steps that touch the synthetic views. setupViews then
     * picks the screen from the intent before permission is requested and the RTC client is hooked
     * up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sessionCallbacks = this

        setContentView(R.layout.activity_call)

        setupListeners()

        loadData()

        setupViews()

        requestAudioPermission()

        initRtcClient()
    }

    /**
     * Identifies this activity's microphone request in onRequestPermissionsResult.
     */
    private val requestCode = 888

    /**
     * Only the first result is checked because one permission is requested; on denial nothing
     * runs.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {

        if (requestCode == this.requestCode) {
            if (grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED)
                permissionCallback?.invoke()
        }
    }

    /**
     * Muted shows a dark mic-off icon on white, and unmuted shows a white mic on the primary
     * colour. The local track of CallManager's current session is disabled rather than removed, so
     * unmuting resumes it; with no session only the UI and the flag change.
     */
    private fun setMuted(mute: Boolean) {
        if (mute) {
            imgMute.setImageResource(R.drawable.ic_mic_off_black_24dp)
            imgMute.setColorFilter(Color.parseColor("#333333"), PorterDuff.Mode.SRC_IN)
            toggleMute.background = resources.getDrawable(R.color.colorWhite)
        } else {
            imgMute.setImageResource(R.drawable.ic_mic_black_24dp)
            imgMute.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            toggleMute.background = resources.getDrawable(R.color.colorPrimary)
        }

        CallManager.getCurrentSession()?.mediaStreamManager?.localAudioTrack?.setEnabled(!mute)

        muted = mute
    }

    /**
     * Speaker on shows a white icon on the primary colour. Before startAudio or after
     * onSessionClosed audioManager is null, so only the UI and speakerOn change.
     */
    private fun updateSpeakerUi(activate: Boolean) {
        if (activate) {
            imgSpeaker.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            toggleSpeaker.background = resources.getDrawable(R.color.colorPrimary)

        } else {
            imgSpeaker.setColorFilter(Color.parseColor("#333333"), PorterDuff.Mode.SRC_IN)
            toggleSpeaker.background = resources.getDrawable(R.color.colorWhite)
        }

        audioManager?.setDefaultAudioDevice(if (activate)
                                                AppRTCAudioManager.AudioDevice.SPEAKER_PHONE
                                            else
                                                AppRTCAudioManager.AudioDevice.EARPIECE)


        speakerOn = activate
    }

    override fun onResume() {
        super.onResume()
        // Caller details are re-read on every resume.
        setupToolbar()
    }

    // What initRtcClient and startDurationTimer started ends with the screen.
    override fun onDestroy() {
        super.onDestroy()
        durationTimer?.cancel()
        rtcClient?.removeSessionsCallbacksListener(this)
        QBChatService.getInstance().videoChatWebRTCSignalingManager?.removeSignalingManagerListener(signalingListener)
    }

    /**
     * Incoming state: accept answers through CallManager and moves to the connected view, and end
     * rejects and closes the activity. These listeners replace the ones set in loadData.
     */
    private fun showIncoming() {

        try {
            btnBack.visibility = View.GONE

            TransitionManager.beginDelayedTransition(content)

            btnAcceptCall.show()
            lytButtonsSpanner.visibility = View.VISIBLE
            txtMessage.text = getString(R.string.incoming_call)
            txtDuration.visibility = View.GONE
        } catch (e: Exception) {
            logException(e)
        }

        btnAcceptCall.setOnClickListener {
            CallManager.acceptCall()

            showConnected()
        }

        btnEndCall.setOnClickListener {
            CallManager.rejectCall()

            finish()
        }
    }

    private var muted = false
    private var speakerOn = false
    /**
     * Seconds counted by durationTimer since the connected view began.
     */
    private var callDuration: Int = 0
    private var countDownTimer: CountDownTimer? = null
    /**
     * Cancelled in showFinished, by the end-call button and in onDestroy.
     */
    private var durationTimer: Timer? = null

    /**
     * Ringing view for an outgoing call: only end is shown, and pressing it hangs up and shows the
     * cancelled message instead of closing.
     */
    private fun showRinging() {
        try {
            TransitionManager.beginDelayedTransition(content)

            btnBack.visibility = View.GONE

            btnAcceptCall.hide()
            btnEndCall.show()

            lytButtonsSpanner.visibility = View.GONE
            txtMessage.text = getString(R.string.ringing)
            txtDuration.visibility = View.GONE
        } catch (e: Exception) {
            logException(e)
        }
        btnEndCall.setOnClickListener {
            CallManager.hangUp()

            showMessageText(getString(R.string.cancelled))
        }
    }

    /**
     * Connected state: end hangs up and shows the finished view. Each call starts a fresh duration
     * count from zero.
     */
    private fun showConnected() {
        try {
            TransitionManager.beginDelayedTransition(content)

            btnBack.visibility = View.GONE

            btnAcceptCall.hide()

            lytButtonsSpanner.visibility = View.GONE
            txtMessage.text = ""
            txtDuration.visibility = View.VISIBLE
        } catch (e: Exception) {
            logException(e)
        }

        btnEndCall.setOnClickListener {
            CallManager.hangUp()

            // showFinished cancels the timer as well; a second Timer.cancel has no effect.
            durationTimer?.cancel()
            showFinished()
        }

        startDurationTimer()
    }

    /**
     * Stops audio and the counter but leaves txtDuration visible, so the final time stays on
     * screen. The back button becomes the way out.
     */
    private fun showFinished() {
        try {
            hideLoading()

            audioManager?.stop()
            durationTimer?.cancel()

            TransitionManager.beginDelayedTransition(content)
            btnBack.visibility = View.VISIBLE
            btnAcceptCall.hide()

            btnEndCall.hide()

            txtMessage.text = getString(R.string.call_finished)
            txtDuration.visibility = View.VISIBLE
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * Terminal message for rejected, unanswered or cancelled calls. Back is shown, and accept is
     * shown and rebound to acceptCall so the call can be placed again. Any alert sound stops.
     */
    private fun showMessageText(message: String) {
        try {
            hideLoading()

            TransitionManager.beginDelayedTransition(content)

            btnBack.visibility = View.VISIBLE
            txtMessage.visibility = View.VISIBLE
            txtMessage.text = message

            lytButtonsSpanner.visibility = View.GONE

            btnEndCall.hide()

            btnAcceptCall.show()


            txtDuration.visibility = View.GONE
        } catch (e: Exception) {
            logException(e)
        }

        CallManager.stopAlerts()

        btnAcceptCall.setOnClickListener {
            acceptCall()
        }
    }

    /**
     * The Timer thread increments callDuration every 1000 ms with the first tick at once, so the
     * display reads one second immediately; after 65 ticks formatClock receives 65. The text is
     * set through the main looper because views may only be touched on the UI thread.
     */
    private fun startDurationTimer() {
        callDuration = 0
        countDownTimer?.start()

        durationTimer = Timer()
        durationTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                callDuration++

                Handler(Looper.getMainLooper()).post {
                    txtDuration.text = formatClock(callDuration)
                }

            }
        }, 0, 1000)
    }

}
