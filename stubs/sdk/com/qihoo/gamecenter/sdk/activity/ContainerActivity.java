// Stand-in for the 360 game SDK's screen (com.qihoo.gamecenter.sdk.activity.ContainerActivity): shows which screen was asked for.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ContainerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("360 screen " + getIntent().getIntExtra("function_code", 0));
        setContentView(text);
    }
}
