package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Unity's UnityPlayerActivity, which no package registry serves: the game engine is
 * not rebuilt here. It opens a plain screen that says it stands for the game; Back returns.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Let's Play: stand-in for the Unity game");
        setContentView(text);
    }
}
