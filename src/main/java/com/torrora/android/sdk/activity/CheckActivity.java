/*
 * Opens a bare fragment activity whose root content view holds the version tips fragment.
 */
package com.torrora.android.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torrora.android.sdk.activity.update.VersionTipsFragment;

/**
 * Hosts the update prompt when the server knows a newer version.
 */
public class CheckActivity extends FragmentActivity {
    private Fragment currentFragment;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CheckActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            // android.R.id.content is the window's content root, so no layout file is needed.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, VersionTipsFragment.newInstance()).commit();
        }
    }

    public void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
    }
}
