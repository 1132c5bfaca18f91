/*
 * Shows a web page whose address comes from the intent that started it, in the simple_browser
 * layout. The title bar is hidden or given a working back button depending on the showTitle extra.
 * A missing or empty address falls back to a fixed portal page.
 */
package com.belroto.qkl.qklflutter.web;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belroto.qkl.qklflutter.R;

public class SimpleBrowser extends AbsWebActivity {
    public static final String TARGET_URL = "target_url";
    public static final String SHOW_TITLE = "showTitle";

    @Override
    public String getUrl() {

        // The title views are looked up here, so the simple_browser layout from contentRes must
        // already be inflated when getUrl runs.
        Intent intent = getIntent();
        String url = intent.getStringExtra(TARGET_URL);
        // Without the extra, the title bar stays visible.
        boolean showTitle = intent.getBooleanExtra(SHOW_TITLE, true);
        if (!showTitle) {
            RelativeLayout title = findViewById(R.id.simple_title);
            title.setVisibility(View.GONE);
        } else {
            ImageView ivBack = findViewById(R.id.simple_title_back);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }
        // Covers both an absent extra and an empty string.
        if (TextUtils.isEmpty(url)) {
            url = "http://portal.example/wap/";
        }
        return url;
    }

    @Override
    public int contentRes() {
        return R.layout.simple_browser;
    }
}
