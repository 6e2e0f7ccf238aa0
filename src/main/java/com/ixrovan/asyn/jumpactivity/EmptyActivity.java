/*
 * Shows a layout, reports its own launch through the ActivityHelper singleton, and finishes at
 * once inside onCreate, so it stays on screen only briefly.
 */
package com.ixrovan.asyn.jumpactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.activity.ActivityHelper;

import com.ixrovan.common.R;

public class EmptyActivity extends AppCompatActivity {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_empty);

        ActivityHelper.getInstance().sendLaunchMessage(this);
        finish();
    }
}
