/*
 * Runs a two-step account-deletion flow: an intro fragment whose confirm action leads to a
 * confirmation fragment, and either step can close the activity. Callers launch it through start,
 * which passes a second-step flag that onCreate reads before any fragment is built. Both fragments
 * are created lazily and cached in fields. Because of that caching, showFragment can compare
 * identities to swap them by hiding and showing inside the one container.
 */
package com.torrora.android.sdk.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.account.trash.TrashAccountConfirmFragment;
import com.torrora.android.sdk.account.trash.TrashAccountFragment;
import com.torrora.android.sdk.base.BaseActivity;

public class TrashAccountActivity extends BaseActivity {

    public String TAG = "QGTrashAccountActivity";
    private boolean isSecondStep = false;

    /**
     * Stores the flag under the "type" extra; onCreate reads it back and defaults to false when it
     * is absent.
     */
    public static void start(Activity activity, boolean isSecondStep) {
        Intent intent = new Intent(activity, TrashAccountActivity.class);
        intent.putExtra("type", isSecondStep);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before the factory is installed, because the confirm fragment captures this flag
        // when it is constructed.
        isSecondStep = getIntent().getBooleanExtra("type", false);
        // Fragments restored after a rotation or a process restore are built here, with their listeners
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @Override
            public Fragment instantiate(ClassLoader classLoader, String className) {
                if (className.equals(TrashAccountFragment.class.getName())) {
                    return getIntroFragment();
                }
                if (className.equals(TrashAccountConfirmFragment.class.getName())) {
                    return getConfirmFragment();
                }
                return super.instantiate(classLoader, className);
            }
        });
        // The factory is set before super.onCreate because the fragment manager recreates saved
        // fragments during that call; set later, the default factory would build them without
        // these listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qg_activity_main);
        if (savedInstanceState == null) {
            showFragment(getIntroFragment());
        } else {
            // After a restore, the last visible fragment becomes current, so the next swap hides
            // it; e.g. rotating on the confirm step leaves intro hidden and confirm current.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (!fragment.isHidden()) {
                    currentFragment = fragment;
                }
            }
        }

    }


    private Fragment currentFragment;

    // Hides the current fragment and shows the given one, adding it on first use
    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Passing the fragment that is already current matches neither branch, so no transaction
        // is committed.
        if (currentFragment != null && currentFragment != fragment) {
            if (!fragment.isAdded()) {
                fragmentTransaction.hide(currentFragment).add(R.id.qg_main_content, fragment).commit();
            } else {
                fragmentTransaction.hide(currentFragment).show(fragment).commit();
            }
            currentFragment = fragment;
        } else if (currentFragment == null) {
            currentFragment = fragment;
            if (!fragment.isAdded()) {
                fragmentTransaction.add(R.id.qg_main_content, fragment).commit();
            } else {
                fragmentTransaction.show(fragment).commit();
            }
        }
    }


    private Fragment introFragment;
    private Fragment confirmFragment;

    private Fragment getIntroFragment() {
        if (introFragment == null) {
            introFragment = new TrashAccountFragment(new TrashAccountFragment.TrashAccountListener() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onConfirm() {
                    // The confirm fragment is created on the first confirm and reused afterwards,
                    // so showFragment only shows it again.
                    showFragment(getConfirmFragment());
                }
            });
        }
        return introFragment;
    }

    private Fragment getConfirmFragment() {
        if (confirmFragment == null) {
            confirmFragment = new TrashAccountConfirmFragment(isSecondStep, new TrashAccountConfirmFragment.OnFinishListener() {
                @Override
                public void onFinish() {
                    finish();
                }
            });
        }
        return confirmFragment;
    }

}
