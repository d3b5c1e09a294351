/*
 * Opens a link carried by a push intent once the activity resumes, whether that intent arrived at
 * launch or through onNewIntent. Subclasses decide how jumpToLink navigates.
 */
package com.elrara.libs.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrara.libs.common.BaseActivity;

public abstract class PushJumpHandleActivity extends BaseActivity {

    Intent pendingIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance skips its launch intent, so a push already handled is not replayed
        // after recreation.
        if (savedInstanceState == null) {
            pendingIntent = getIntent();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pendingIntent = intent;
    }

    @Override
    protected void onResume() {
        //analysis pending intent
        handlePushIntent();
        super.onResume();
    }

    private void handlePushIntent() {
        if (pendingIntent != null) {
            String from = pendingIntent.getStringExtra("from");
            // Intents not marked with from equal to "push" stay pending; only a handled push is
            // cleared, and the link passed on may be null.
            if (!TextUtils.isEmpty(from) && from.equals("push")) {
                String link = pendingIntent.getStringExtra("link");
                jumpToLink(link);
                pendingIntent = null;
            }
        }
    }

    protected abstract void jumpToLink(String link);
}
