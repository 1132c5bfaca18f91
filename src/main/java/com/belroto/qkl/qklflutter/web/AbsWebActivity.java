/*
 * Base activity for web pages: subclasses supply the URL and may swap the layout. This class
 * builds the web view inside that layout, exposes a script bridge to the page, and tears both down
 * on destroy.
 */
package com.belroto.qkl.qklflutter.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.belroto.qkl.qklflutter.R;
import com.just.agentweb.AgentWeb;

/**
 * 网页基类：布局中 web_container 放 AgentWeb，设置 AppWebSetting，注册 js 接口 AndroidShare 后加载 getUrl()
 */
public abstract class AbsWebActivity extends AppCompatActivity {

    private AgentWeb mAgentWeb;
    private AndroidShare mAndroidShare;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, and any layout that contentRes returns must
        // contain web_container.
        setContentView(contentRes());
        String url = getUrl();
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById(R.id.web_container),
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT))
                .setAgentWebWebSettings(AppWebSetting.getInstance())
                .createAgentWeb();
        mAndroidShare = new AndroidShare(this);
        // The bridge gets the AgentWeb before it is registered, so calls from the page can act on
        // the same web view.
        mAndroidShare.setAgentWeb(mAgentWeb);
        mAgentWeb.getJsInterfaceHolder().addJavaObject("AndroidShare", mAndroidShare);
        mAgentWeb.go(url);
    }

    public abstract String getUrl();

    public int contentRes() {
        return R.layout.activity_web;
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        mAndroidShare.onDestroy();
        super.onDestroy();
    }
}
