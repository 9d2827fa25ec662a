// Stand-in for QuickBlox (calls; a server and an audio device; not served here): chooses the
// audio device a call plays on, over the platform AudioManager.
package com.quickblox.videochat.webrtc;

import android.content.Context;
import android.media.AudioManager;

import java.util.EnumSet;
import java.util.Set;

public class AppRTCAudioManager {
    public enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    public interface OnWiredHeadsetStateListener {
        void onWiredHeadsetStateChanged(boolean plugged, boolean hasMicrophone);
    }

    private final AudioManager audioManager;
    private AudioDevice selected = AudioDevice.NONE;
    private AudioManagerEvents events;
    private boolean running;

    private AppRTCAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    public void setDefaultAudioDevice(AudioDevice device) {
        selected = device;
        if (running) apply();
    }

    /** No wired headset is plugged into this device, so the listener is never called. */
    public void setOnWiredHeadsetStateListener(OnWiredHeadsetStateListener listener) {
    }

    public void start(AudioManagerEvents events) {
        this.events = events;
        running = true;
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        apply();
    }

    public void stop() {
        running = false;
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    private void apply() {
        audioManager.setSpeakerphoneOn(selected == AudioDevice.SPEAKER_PHONE);
        if (events != null) {
            // Always reports speaker and earpiece as available, where the QuickBlox manager
            // reports the devices actually present, such as a wired headset or Bluetooth.
            events.onAudioDeviceChanged(selected, EnumSet.of(AudioDevice.SPEAKER_PHONE, AudioDevice.EARPIECE));
        }
    }
}
