package com.talsadex.patient.UI.Activities;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import com.talsadex.patient.Model.IHHAPI_ResourceMaterial;
import com.talsadex.patient.R;

public class ResourceWebViewActivity extends IHH_BaseActivity{

    private WebView webView;
    private ImageView loadingIndicatorImage;
    private AnimationDrawable loadingAnimation;
    private IHHAPI_ResourceMaterial resourceMaterial;
    private String resourceUrl;

    /**
     * checkForBaseProtocol tests for these with contains, not as a prefix.
     */
    private final String BASE_PROTOCOL_HTTP = "http://";
    private final String BASE_PROTOCOL_HTTPS = "https://";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_webview);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        if(getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()){

            resourceUrl = getIntent().getStringExtra("resource_url");
            resourceMaterial = (IHHAPI_ResourceMaterial) getIntent().getSerializableExtra("resource_material");
            actionBar.setTitle(resourceMaterial.getName());

        }
        webView = (WebView) findViewById(R.id.resource_webview);
        loadingIndicatorImage = (ImageView) findViewById(R.id.resource_webview_loading_indicator);

        // Expects a non-null resource_url extra, which is normalised here before loading.
        String urlString = checkForBaseProtocol(resourceUrl);

        loadUrl(urlString);
    }

    private String checkForBaseProtocol(String url){
        if(!url.contains(BASE_PROTOCOL_HTTP) && !url.contains(BASE_PROTOCOL_HTTPS))
            return BASE_PROTOCOL_HTTP+url;

        return url;
    }

    private void loadUrl(String url) {

        // The indicator starts before the client is set, so the first page load is covered.
        showProgressBar();

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links ending in .pdf go to an outside viewer, and returning true keeps the
                // WebView from loading them; all other links load in place.
                if (url.endsWith(".pdf")) {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);

                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                dismissProgressBar();

                // Also catches a PDF given as the starting URL, since loadUrl loads it without
                // calling shouldOverrideUrlLoading.
                if (url.endsWith(".pdf")) {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                dismissProgressBar();
                // Replaces the failed page with a blank one after hiding the indicator.
                webView.loadUrl("about:blank");
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {

        // Back steps through pages visited inside the WebView before closing the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.resource_webview_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home){

            finish();
        }else if(id == R.id.menu_resource_webview_share){
            shareClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void shareClicked(){

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, resourceMaterial.getName());
        // Shares the URL as received, not the one with the protocol added, after the title and a
        // blank line.
        sendIntent.putExtra(Intent.EXTRA_TEXT, resourceMaterial.getTitle()+"\n\n"+resourceUrl);
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_via)));
    }

    private void showProgressBar() {

        loadingIndicatorImage.setVisibility(View.VISIBLE);
        // The indicator image's background must be an AnimationDrawable for this cast to work.
        loadingAnimation = (AnimationDrawable) loadingIndicatorImage.getBackground();
        loadingAnimation.start();
    }

    private void dismissProgressBar() {

        // The null check lets dismiss run even when no animation has been started yet.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        loadingIndicatorImage.setVisibility(View.INVISIBLE);
    }
}
