package com.zenvanix.androidcommonslibrary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: Robolectric, as the host app, starts the screen for an incoming
 * video call and prints what it shows. An example, not a test: `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    @Test
    public void start() {
        Host.prepareDevice();
        FullScreenNotificationActivity activity =
                Robolectric.buildActivity(FullScreenNotificationActivity.class, Host.videoCall()).setup().get();

        boolean withCamera = activity.findViewById(R.id.ringerScreenView).getVisibility() == View.VISIBLE;
        TextView title = activity.findViewById(withCamera ? R.id.title_text_view : R.id.title_text_view_pre);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        System.out.println("Visible layout: " + activity.getResources().getResourceEntryName(
                withCamera ? R.id.ringerScreenView : R.id.ringerScreenViewPre));
        System.out.println("Title: " + title.getText());
        System.out.println("Ringing: " + Host.isRinging());
        System.out.println("Vibrating: " + shadowOf(vibrator).isVibrating());
    }
}
