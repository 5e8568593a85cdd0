/*
 * Shows the more-tasks screen's layout and has no other logic.
 */
package com.alrozo.crane.earnmoney;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MoreTaskActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_task);
    }
}
