/*
 * Builds a debug dialog from dialog_console with an info button, a version button and a close
 * button. Each of the first two opens its page with the dialog's context. Their visibility is set
 * once, in the constructor, from switch checks, so a switch that changes later does not affect a
 * dialog that is already built.
 */
package com.ixtafen.lib.ui.console;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import sdk.AdSdkHelper;

import maxtools.InfoPage;
import maxtools.VersionPage;

import libcheck.SdkSwitches;
import com.soul.zhongjianshang.R;

class ConsoleDialog extends Dialog {

    public ConsoleDialog(Context context) {
        super(context, R.style.consoleDialog);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_console, null);
        setContentView(root);
        View appInfoBtn = findViewById(R.id.btnAppInfo);
        appInfoBtn.setOnClickListener(v -> openInfoPage(context, v));
        View versionBtn = findViewById(R.id.btnVersion);
        versionBtn.setOnClickListener(v -> openVersionPage(context, v));

        if (SdkSwitches.isMaxEnabled()) {
            appInfoBtn.setVisibility(View.VISIBLE);
        } else {
            appInfoBtn.setVisibility(View.GONE);
        }
        // The version button needs both an initialized ad SDK and its page switch. If either is
        // false the button is GONE and takes no layout space.
        if (AdSdkHelper.isInitialized() && SdkSwitches.isVersionPageEnabled()) {
            versionBtn.setVisibility(View.VISIBLE);
        } else {
            versionBtn.setVisibility(View.GONE);
        }
        findViewById(R.id.btnClose).setOnClickListener(this::onCloseClick);
    }

    private static void openInfoPage(Context context, View view) {
        InfoPage.open(context);
    }

    private static void openVersionPage(Context context, View view) {
        VersionPage.open(context);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

}
