/*
 * Shows a server page in a WebView for reporting one user. The device id, the target's id and the
 * current token are passed as query parameters. ButterKnife binds the fields and the back click
 * after setContentView. The back button walks the page history first and closes the screen only
 * when there is nothing to go back to.
 */
package com.cyvatix.ui.social;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvatix.R;

import unnamed.AppHelper;
import unnamed.BaseActivity;
import unnamed.TokenStore;

/**
 * 举报用户：举报页是服务器上的网页，extras "opuserid" 和 "nickname" 指明被举报的人。
 */
@SuppressLint("SetJavaScriptEnabled")
public class ReportActivity extends BaseActivity {

    @BindView(R.id.ib_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTxtTitle;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @OnClick(R.id.ib_back)
    public void onClick(View view) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Must follow setContentView, since binding looks the ids up in the content just set;
        // until then the fields are null.
        ButterKnife.bind(this);

        String opUserId = getIntent().getStringExtra("opuserid");
        String nickname = getIntent().getStringExtra("nickname");
        // A missing nickname shows as "举报 null", because Java string concatenation turns null into
        // that text.
        mTxtTitle.setText("举报 " + nickname);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app. That is what gives the back button a history to walk.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Hidden once loading reaches 100 and shown again when the next page starts
                // loading.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        // appendQueryParameter encodes each value, so ids and tokens that contain reserved
        // characters stay intact in the query.
        String url = Uri.parse("http://www.appserver.example/index.php?mod=maidSocial&act=ReportUser")
                .buildUpon()
                .appendQueryParameter("openid", AppHelper.getDeviceId(this))
                .appendQueryParameter("opuserid", opUserId)
                .appendQueryParameter("token", TokenStore.getToken())
                .build().toString();
        // Loaded only once, in onCreate. Later pages come from navigation inside the WebView.
        mWebView.loadUrl(url);
    }
}
