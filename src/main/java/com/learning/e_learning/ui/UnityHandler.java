/*
 * Shows its own layout and at once starts UnityPlayerActivity. It does not finish itself, so it
 * stays in the back stack under the Unity screen.
 */
package com.learning.e_learning.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.learning.e_learning.R;
import com.unity3d.player.UnityPlayerActivity;

public class UnityHandler extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unity_handler);

        //call the unity player activity
        Intent intent=new Intent(UnityHandler.this, UnityPlayerActivity.class);
        // Started straight from onCreate, so recreating this activity, for example after rotation,
        // launches the Unity activity again.
        startActivity(intent);
    }
}
