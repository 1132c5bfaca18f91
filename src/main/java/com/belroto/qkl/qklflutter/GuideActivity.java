/*
 * Shows either a three-page onboarding pager or a network-driven splash screen before it hands off
 * to MainActivity, and the "showGuide" preference decides which. On the first run that preference
 * defaults to true, and only the skip button on the last guide page sets it to false, so later
 * launches take the splash branch. The splash branch posts to a banner endpoint, loads the first
 * returned image, then runs a five-second countdown whose finish calls gotoMain. Any request
 * error, empty body or parse failure calls gotoMain at once. The timer field is shared with
 * onDestroy, which cancels it so a destroyed activity does not launch MainActivity later.
 */
package com.belroto.qkl.qklflutter;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belroto.qkl.qklflutter.adapter.MyPagerAdapter;
import com.belroto.qkl.qklflutter.model.SplashBean;
import com.belroto.qkl.qklflutter.utils.GlideApp;
import com.belroto.qkl.qklflutter.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GuideActivity extends AppCompatActivity {

    private ViewPager guide_vp;
    private LinearLayout rootView;
    private CountDownTimer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast relies on SPUtils returning the stored Boolean; with nothing stored, the
        // default true selects the guide.
        boolean showGuide = (boolean) SPUtils.get(this, "showGuide", true);
        if (showGuide) {
            //显示引导页
            setContentView(R.layout.layout_guide);
            guide_vp = findViewById(R.id.guide_vp);
            rootView = findViewById(R.id.rootView);
            List<View> views = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.guide_item, rootView, false);
                TextView skip = view.findViewById(R.id.guide_skip);
                ImageView imageView = view.findViewById(R.id.guide_im);
                // Drawables are looked up by name, so pages 0, 1 and 2 show default1, default2 and
                // default3.
                int id = getResources().getIdentifier("default" + (i + 1), "drawable", getPackageName());
                imageView.setImageResource(id);
                // Only the third page gets a visible skip button, so the guide can be left only
                // from the last page.
                if (i == 2) {
                    skip.setVisibility(View.VISIBLE);
                    skip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                            Intent intent = new Intent(GuideActivity.this,
                                MainActivity.class);
                            startActivity(intent);
                            // Saving false here is what sends the next launch to the splash branch
                            // instead of the guide.
                            SPUtils.put(GuideActivity.this, "showGuide", false);
                        }
                    });
                }
                views.add(view);
            }
            guide_vp.setAdapter(new MyPagerAdapter(views));
        } else {
            setContentView(R.layout.layout_splash);
            final ImageView splash_image = findViewById(R.id.splash_image);
            final TextView splash_skip = findViewById(R.id.splash_skip);
            double screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Keeps a 720:960 width-to-height ratio; for example, a 1080-pixel-wide screen gives
            // 960 * 1080 / 720 = 1440 pixels of image height.
            double imgHeight = 960 * screenWidth / 720;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) splash_image.getLayoutParams();
            params.height = (int) imgHeight;

            String url = "http://api.example/t/banner?pageNum=1&pageSize=10&type=3";
            OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        gotoMain();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            // Malformed JSON, a null data or list, or an empty list all throw
                            // RuntimeExceptions here; these jump to MainActivity and return before
                            // the countdown starts.
                            try {
                                final SplashBean bean = gson.fromJson(response, SplashBean.class);
                                GlideApp.with(GuideActivity.this).load(bean.getData().getList().get(0).getImage())
                                    .into(splash_image);
                            } catch (RuntimeException e) {
                                gotoMain();
                                return;
                            }
                            // Ticks every 999 ms over 5000 ms, and the label shows whole seconds
                            // by integer division; for example, 3500 ms left shows "3s".
                            timer = new CountDownTimer(5000,999) {
                                @Override
                                public void onTick(long l) {
                                    int time = (int)(l/1000);
                                    splash_skip.setText(time + "s");
                                }

                                @Override
                                public void onFinish() {
                                    gotoMain();
                                }
                            };
                            timer.start();
                        } else {
                            gotoMain();
                        }
                    }
                });

        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from calling gotoMain after the activity is gone; timer stays
        // null when the countdown never started.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Finishes first so this activity leaves the back stack, then starts MainActivity; each exit
     * path of the splash branch ends here.
     */
    public void gotoMain() {
        finish();
        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
        startActivity(intent);
    }
}
