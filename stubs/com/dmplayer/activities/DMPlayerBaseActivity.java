// Stand-in for the music-player module's main screen (com.dmplayer, a local module of the original
// program that is not available): a plain screen that lists the device's music, here always none.
package com.dmplayer.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.dmplayer.R;

public class DMPlayerBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.music_title);
        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        empty.setPadding(32, 32, 32, 32);
        empty.setText(R.string.no_music);
        setContentView(empty);
    }
}
