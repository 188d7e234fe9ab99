/*
 * Settings screen with a single switch for the floating window. The switch starts from
 * FloatingService.running, each change goes to the base class's toggleFloatingWindow, and the base
 * class can reach the switch through getFloatingSwitch.
 */
package com.aldenex.smartps.activitys;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.aldenex.smartps.base.BaseOpenFloatingActivity;
import com.aldenex.smartps.services.FloatingService;
import com.xiaohouzi.smartps.R;

/**
 * 悬浮斗图设置：开关悬浮窗
 */
public class FloatingSettingsActivity extends BaseOpenFloatingActivity {
    private Switch floatingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floating_settings);
        setTitle("悬浮斗图");
        clearNavigationClickListener();

        floatingSwitch = findViewById(R.id.floating_settings_switch);
        // The state is set before the listener is attached, so showing the initial state never
        // calls toggleFloatingWindow.
        floatingSwitch.setChecked(FloatingService.running);
        floatingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleFloatingWindow(isChecked);
            }
        });
    }

    @Override
    public Switch getFloatingSwitch() {
        // Null until onCreate has found the view.
        return floatingSwitch;
    }
}
