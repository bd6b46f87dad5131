package com.zenvanix.androidcommonslibrary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What a host app and its device give the ringing screen, here under Robolectric. */
final class Host {
    /** The MediaPlayer that the screen's ringtone plays through, once it has been made. */
    static MediaPlayer ringtonePlayer;

    private Host() {
    }

    /** The device's part: a default ringtone that MediaPlayer knows, and a ring volume above 0. */
    static void prepareDevice() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_RING,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
        ringtonePlayer = null;
        ShadowMediaPlayer.setCreateListener((player, shadow) -> ringtonePlayer = player);
    }

    static boolean isRinging() {
        return ringtonePlayer != null && shadowOf(ringtonePlayer).getState() == ShadowMediaPlayer.State.STARTED;
    }

    /** The Intent that a host app sends for an incoming video call. */
    static Intent videoCall() {
        Bundle actor = new Bundle();
        actor.putString("name", "Ada");
        Bundle context = new Bundle();
        context.putString("type", "VIDEO-CALL");
        context.putBundle("actor", actor);
        context.putString("videoRoomId", "room-42");
        context.putString("videoAccessToken", "token-42");
        return new Intent(RuntimeEnvironment.getApplication(), FullScreenNotificationActivity.class)
                .putExtra(FullScreenNotificationActivity.TITLE, "Ada is calling")
                .putExtra(FullScreenNotificationActivity.BODY, "Incoming video call")
                .putExtra(FullScreenNotificationActivity.NOTI_CONTEXT, context)
                .putExtra(FullScreenNotificationActivity.BASE_URL, "http://127.0.0.1");
    }
}
