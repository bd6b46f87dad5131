package com.zenvanix.androidcommonslibrary;

import android.os.Bundle;
import android.support.v7.app.d_2;
import android.widget.TextView;

/**
 * The screen that accepting a video call opens. It shows the room that it was sent; joining the
 * room is not part of this library.
 */
public class VideoActivity extends d_2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView roomView = new TextView(this);
        roomView.setText(getIntent().getStringExtra("com.twiliowithreact.ROOM_ID"));
        setContentView(roomView);
    }
}
