/*
 * Shows an update prompt that compares the installed app version with the version held in
 * UserManager's init data, and highlights both version strings. The update button opens the Play
 * Store listing for the host package when the download URL points at Google Play, and otherwise
 * shows a toast. The later button and the system back action both check the version's force-update
 * flag. A forced update makes the later button kill the process and makes back do nothing, while
 * an optional one just finishes the activity.
 */
package com.torrora.android.sdk.activity.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.SdkContextProvider;
import com.torrora.android.sdk.activity.CheckActivity;
import com.torrora.android.sdk.base.BaseFragment;
import com.torrora.android.sdk.http.bean.Version;
import com.torrora.android.sdk.model.UserManager;
import com.torrora.android.sdk.util.AnalyticsBridge;
import com.torrora.android.sdk.util.ToastHelper;

public class VersionTipsFragment extends BaseFragment {
    public VersionTipsFragment() {
    }

    public static VersionTipsFragment newInstance() {
        return new VersionTipsFragment();
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.qg_dialog_update, container, false);
        setupViews(v);
        return v;
    }

    @Override
    public void onResume() {
        // The cast below requires the host activity to be a CheckActivity; any other host throws
        // ClassCastException here.
        super.onResume();
        ((CheckActivity) getActivity()).setCurrentFragment(this);
    }

    protected void setupViews(View v) {
        final Button laterButton = v.findViewById(R.id.qg_btn_update_later);
        Button updateButton = v.findViewById(R.id.qg_btn_update_now);
        Version version = UserManager.instance.getInitData().getVersion();
        // Without version data the activity is closed and no click listeners are attached to the
        // returned view.
        if (version == null) {
            requireActivity().finish();
            return;
        }
        TextView txtViewNewVersion = v.findViewById(R.id.qg_txt_new_version);
        String newVersionText = v.getResources().getString(R.string.hw_update_new_version) + " " + version.getVersionName();
        SpannableStringBuilder stylesBuilderNewVersion = new SpannableStringBuilder(newVersionText);
        // The colour span starts at the first occurrence of the version name. For example, label
        // "New version" plus " 2.1" gives "New version 2.1", and indexOf("2.1") is 12, so
        // characters 12 to 15 turn orange.
        stylesBuilderNewVersion.setSpan(
                new ForegroundColorSpan(getActivity().getResources().getColor(R.color.qg_txt_orange)),
                newVersionText.indexOf("" + version.getVersionName()), newVersionText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        txtViewNewVersion.setText(stylesBuilderNewVersion);

        TextView txtViewOldVersion = v.findViewById(R.id.qg_txt_cur_version);
        String curVersion = AnalyticsBridge.getAppVersionName(getActivity());
        String oldVersionText = v.getResources().getString(R.string.hw_update_current_version) + " " + curVersion;
        SpannableStringBuilder stylesBuilderOldVersion = new SpannableStringBuilder(oldVersionText);
        // The same highlighting is applied to the installed version name taken from the host app.
        stylesBuilderOldVersion.setSpan(
                new ForegroundColorSpan(getActivity().getResources().getColor(R.color.qg_txt_orange)),
                oldVersionText.indexOf(curVersion), oldVersionText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        txtViewOldVersion.setText(stylesBuilderOldVersion);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("QGVersionTipsFragment", "downloadBtn onClick");
                // The version is read again from UserManager at click time rather than taken from
                // the value captured during setup.
                String downloadUrl = UserManager.instance.getInitData().getVersion().getDownloadUrl();

                if (!TextUtils.isEmpty(downloadUrl)) {
                    try {
                        // Any URL containing this host is treated as a Play link, but the URL
                        // itself is never opened; the market URI is rebuilt from the SDK context's
                        // package name.
                        if (downloadUrl.contains("play.google.com")) {
                            Uri uri = Uri.parse("market://details?id="
                                    + SdkContextProvider.getInstance().getContext().getPackageName());
                            Intent gpIntent = new Intent(Intent.ACTION_VIEW, uri);
                            // Pinning the intent to the Play Store app means startActivity throws
                            // when that app is absent, and the catch below handles it.
                            gpIntent.setPackage("com.android.vending");
                            gpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(gpIntent);
                        } else {
                            ToastHelper.instance.showCustomToast(getActivity(), "Not Google Play url");
                        }
                    } catch (Exception e) {
                        // Launch failures are only logged, so the prompt stays on screen and the
                        // user can press again.
                        Log.w("QGVersionTipsFragment", "downloadBtn " + e.getMessage());
                    }
                }
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forced update offers no way to continue, so "later" ends the whole process
                // instead of returning to the previous screen.
                if (UserManager.instance.getInitData().getVersion().isForceUpdate()) {
                    Process.killProcess(Process.myPid());
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is registered with this fragment as lifecycle owner, so it intercepts back
        // only while the fragment is started and is dropped when the fragment is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // When the update is forced, back is consumed without any action, which leaves the
                // prompt in place.
                if (!UserManager.instance.getInitData().getVersion().isForceUpdate()) {
                    getActivity().finish();
                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
