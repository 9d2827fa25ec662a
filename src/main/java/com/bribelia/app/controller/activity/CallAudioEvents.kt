/*
 * Passed to AppRTCAudioManager.start by CallActivity.startAudio; its one callback is empty, so
 * device changes are ignored.
 */
package com.bribelia.app.controller.activity

import com.quickblox.videochat.webrtc.AppRTCAudioManager

object CallAudioEvents : AppRTCAudioManager.AudioManagerEvents {
    override fun onAudioDeviceChanged(
            selectedAudioDevice: AppRTCAudioManager.AudioDevice?,
            availableAudioDevices: MutableSet<AppRTCAudioManager.AudioDevice>?) {

    }
}
