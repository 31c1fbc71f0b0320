/*
 * Runs an order's payment as a web page inside a WebView and turns the page's custom-scheme
 * navigations into native screens. initWebView builds the page address from the order code extra
 * and the stored token. PayWebViewClient drives the status view from page start, finish and error.
 * Every URL the page navigates to passes through shouldOverrideUrlLoading, which starts proof
 * upload, result, error or external wallet apps, or reloads ordinary pages with a Referer header.
 * The back key and the back icon open MainActivity on tab 3 instead of finishing.
 */
package com.obtavel.tianlongyoupin.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.BaseActivity;
import com.obtavel.tianlongyoupin.MainActivity;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.util.AppLog;
import com.obtavel.tianlongyoupin.order.SubmitProofActivity;
import com.obtavel.tianlongyoupin.order.api.CancelOrderDialog;
import com.obtavel.tianlongyoupin.personal.common.UserPrefs;
import com.obtavel.tianlongyoupin.view.DataStatusView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class H5PayActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private DataStatusView statusView;
    private TextView titleView;
    private ImageView backView;
    /**
     * Order code from the launching intent, passed on to every screen started from the page.
     */
    private String orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_order_pay_layout);
        initViews();
        initWebView();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.iv_back);
        webView = (WebView) findViewById(R.id.wv_pay);
        statusView = (DataStatusView) findViewById(R.id.data_status);
        statusView.setOnClickListener(this);
        titleView.setText(getString(R.string.order_detail_pay_order));
        backView.setOnClickListener(this);
    }

    private void initWebView() {
        // This method also runs again on a retry tap, so the order code, token and settings are
        // read again before the reload.
        orderCode = getIntent().getStringExtra("OrderCode");
        String token = UserPrefs.getToken(this);
        // The order code and token are appended as path segments after the hash.
        String url = "https://m.shop.example/site.html#/order/appPay/" + orderCode + "/" + token;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(false);
        // Caching is off, so every load, retries included, fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSavePassword(false);
        // Raises the minimum font size by 8 over the WebView's current value.
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);
        webSettings.setAllowFileAccess(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setVerticalScrollbarOverlay(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new PayWebViewClient());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.data_status:
                // A retry reloads the whole page, and only from the ERROR state set in
                // onReceivedError.
                if (statusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
                    statusView.setStatus(DataStatusView.Status.LOADING);
                    initWebView();
                }
                break;
            case R.id.iv_back:
                // Opens MainActivity on tab 3 without finishing this activity.
                Intent intent = new Intent(H5PayActivity.this, MainActivity.class);
                intent.putExtra("SelectTab", 3);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // All cookies are cleared on exit, so the next payment page starts without this one's
        // cookies.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // The clients are detached before destroy so no callback runs against a destroyed WebView;
        // super.onDestroy runs last.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        ((ViewGroup) getWindow().getDecorView()).removeView(webView);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
        webView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.pauseTimers();
    }

    /**
     * super is not called, so the back key never finishes this activity; it opens MainActivity on
     * tab 3 instead.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(H5PayActivity.this, MainActivity.class);
        intent.putExtra("SelectTab", 3);
        startActivity(intent);
    }

    /**
     * Handles every navigation of the payment page and maps it to the status view or to native
     * screens.
     */
    private class PayWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of continuing it.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Sets ERROR, the only state in which tapping the status view reloads the page.
            statusView.setStatus(DataStatusView.Status.ERROR);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLog.log("H5PayActivity", "onPageStarted: ===url=" + url);
            super.onPageStarted(view, url, favicon);
            // The status view shows when each page starts and hides when it finishes, so it covers
            // the page while it loads.
            statusView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AppLog.log("H5PayActivity", "onPageFinished: ===url=" + url);
            super.onPageFinished(view, url);
            statusView.setVisibility(View.GONE);
        }

        /**
         * Always returns true, so the WebView never navigates on its own: ordinary URLs are loaded
         * explicitly below, and scheme URLs are handled natively.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.log("H5PayActivity", "shouldOverrideUrlLoading: ===url=" + url);
            // A proof-upload URL opens SubmitProofActivity for this order.
            if (url.startsWith("uploadproof://")) {
                Intent intent = new Intent(H5PayActivity.this, SubmitProofActivity.class);
                intent.putExtra("OrderCode", orderCode);
                startActivity(intent);
            } else if (url.startsWith("paycomplete://") || url.startsWith("zsteward://")) {
                // path segment 1 is the pay channel, segment 2 the pay status
                String[] info = url.split("//")[1].split("/");
                int payStatus = Integer.parseInt(info[2]);
                int payChannel = Integer.parseInt(info[1]);
                // Channel 1 opens PayNowActivity with PayType 0 when the status is 1, and with
                // PayType 1 otherwise.
                if (payChannel == 1) {
                    if (payStatus == 1) {
                        Intent intent = new Intent(H5PayActivity.this, PayNowActivity.class);
                        intent.putExtra("OrderCode", orderCode);
                        intent.putExtra("PayType", 0);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(H5PayActivity.this, PayNowActivity.class);
                        intent.putExtra("OrderCode", orderCode);
                        intent.putExtra("PayType", 1);
                        startActivity(intent);
                    }
                }
                // Channels 2 and 3 open PayOnlineActivity and add Error true when the status is
                // not 1.
                if (payChannel == 2 || payChannel == 3) {
                    if (payStatus == 1) {
                        Intent intent = new Intent(H5PayActivity.this, PayOnlineActivity.class);
                        intent.putExtra("OrderCode", orderCode);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(H5PayActivity.this, PayOnlineActivity.class);
                        intent.putExtra("OrderCode", orderCode);
                        intent.putExtra("Error", true);
                        startActivity(intent);
                    }
                }
                // Channel 4 opens PayNowActivity with PayType 4 whatever the status; any other
                // channel starts nothing.
                if (payChannel == 4) {
                    Intent intent = new Intent(H5PayActivity.this, PayNowActivity.class);
                    intent.putExtra("OrderCode", orderCode);
                    intent.putExtra("PayType", 4);
                    startActivity(intent);
                }
            } else {
                if (url.startsWith("error://")) {
                    String message = url.substring(8);
                    try {
                        message = URLDecoder.decode(message, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // Falls back to a fixed message if UTF-8 is reported as unsupported.
                        message = getString(R.string.h5_pay_info_error);
                    }
                    Intent intent = new Intent(H5PayActivity.this, PayErrorActivity.class);
                    intent.putExtra("OrderCode", orderCode);
                    intent.putExtra("Message", message);
                    startActivity(intent);
                } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("http://weixin/wap/pay") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        // Wallet URLs are passed to an installed app; if no app can handle the
                        // intent, startActivity throws, and a dialog appears whose confirm button
                        // goes to MainActivity tab 0.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } catch (Exception e) {
                        new CancelOrderDialog(H5PayActivity.this, getString(R.string.h5_pay_no_pay_app)) {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(H5PayActivity.this, MainActivity.class);
                                intent.putExtra("SelectTab", 0);
                                startActivity(intent);
                            }
                        }.show();
                    }
                } else {
                    Map<String, String> extraHeaders = new HashMap<>();
                    // Other pages are loaded with a fixed Referer header.
                    extraHeaders.put("Referer", "http://m.shop.example/site.html#/");
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        view.loadUrl(url);
                    } else {
                        view.loadUrl(url, extraHeaders);
                    }
                }
            }
            return true;
        }
    }
}
