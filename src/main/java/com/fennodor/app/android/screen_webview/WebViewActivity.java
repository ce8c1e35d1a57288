/*
 * Hosts the app's WebView screen and decides which URL it shows. Restored state or a deep link
 * read by readIntentLink sets currentUrl and startedFromSplash. loadPage then picks the default
 * web URL or currentUrl, and loadUrl rewrites app page links, sends certain sign-in hosts to an
 * external viewer, or posts a CookieInjector that sets cookies and performs the load.
 * PageWebViewClient reports finished pages back through onPageLoaded to the presenter. The
 * activity also relays file-chooser results and permission results, and starts or stops a service
 * client keyed by pendingUsername.
 */
package com.fennodor.app.android.screen_webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;

import com.plusstidhome.app.android.R;
import com.fennodor.app.android.App;
import com.fennodor.app.android.base.MvpActivity;
import com.fennodor.app.android.deeplink.OpenPageLink;
import com.fennodor.app.android.deeplink.PageLink;
import com.fennodor.app.android.dialog.ConfirmDialogFragment;
import com.fennodor.app.android.network.rest.NotificationRestClient;
import com.fennodor.app.android.screen_splash.SplashActivity;
import com.fennodor.app.android.utils.AppPreferences;
import com.fennodor.app.android.utils.TextUtils2;
import com.fennodor.app.android.utils.UriUtils;
import com.fennodor.app.android.utils.SnackbarUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import permissions.dispatcher.PermissionRequest;

public class WebViewActivity extends MvpActivity<WebViewPresenter> implements WebViewView {

    /**
     * Log tag used only for the lifecycle messages in onCreate, onPause and setUpWebView.
     */
    static private String cacheTag = "cache_tag";

    public final String tag = WebViewActivity.class.getSimpleName();
    /**
     * Set true on a fresh start by restoreState and before the home and back splash checks,
     * cleared whenever a link resolves to a page, and saved across recreation under
     * startFormSplash.
     */
    boolean startedFromSplash;
    /**
     * Last URL the activity meant to show; read by CookieInjector, the cookie lookups and
     * setToolbarVisible, and saved as loadedUrl.
     */
    String currentUrl;
    /**
     * Sent with every load in CookieInjector; this class never adds entries to it.
     */
    final HashMap<String, String> extraHeaders = new HashMap<>();
    @Inject AppPreferences preferences;
    @Inject NotificationRestClient userApi;
    @Bind(R.id.web_view) WebView mWebView;
    @Bind(R.id.progress_loading_url) ProgressBar mProgressBar;
    @Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.loadingTint) ViewGroup loadingTint;
    @Bind(R.id.toolbar) Toolbar toolbar;
    String cameraImageUrl;
    /**
     * Read by handleFileChooserResult on API 21 and later, and cleared after each delivery so a
     * chooser result is delivered once.
     */
    ValueCallback<Uri[]> filePathCallbackLollipop;
    /**
     * Raised by PageWebViewClient's fallback navigation and cleared when a page starts.
     */
    boolean navigatingExternal;
    private ValueCallback<Uri> filePathCallback;
    private Uri cameraImageUri = null;
    /**
     * Remembered by startSinchClient and stopSinchClientOfOtherUser so onSinchServiceConnected can
     * replay the last requested name.
     */
    private String pendingUsername;

    /**
     * Appends fixed app name and version tokens to the WebView's default user agent; called once
     * from onCreate.
     */
    private void appendUserAgent() {
        String raw = mWebView.getSettings().getUserAgentString();
        String uaString = raw
                + " AppName/com.example.app.android"
                + " AppVersion/1.2.0";
        mWebView.getSettings().setUserAgentString(uaString);
    }

    @Override
    public boolean readIntentLink() {

        Intent intent = getIntent();
        Uri data = intent.getData();

        if (data != null && UriUtils.isPageUri(getResources(), data)) {
            PageLink appLink = new PageLink(data.toString(), preferences.getApiVersion(), preferences.getWebUrl());

            if (appLink.isValid()) {
                currentUrl = preferences.getBaseUrl() + appLink.getPage();
                startedFromSplash = false;
            } else {
                currentUrl = data.toString();
                startedFromSplash = false;
            }
            return true;
        } else {

            OpenPageLink pageLink = intent.getParcelableExtra(OpenPageLink.getTag());
            Log.i("WEBAPP0003 ", "PARSING INTENT");

            // The extra is removed once used, so a second read of the same intent returns false.
            if (pageLink != null && !pageLink.hasPage()) {

                Log.i("WEBAPP0003 ", "data: " + pageLink.getPage());
                currentUrl = pageLink.getAppId() + pageLink.getPage();
                startedFromSplash = false;
                intent.removeExtra(OpenPageLink.getTag());

                return true;
            }

            return false;
        }
    }

    /**
     * Creates an empty file named like JPEG_<yyyyMMdd_HHmmss>_<random>.jpg in the public Pictures
     * directory; createTempFile adds the random part, so two calls in the same second still
     * differ. Throws IOException if the file cannot be created.
     */
    final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);

        return File.createTempFile(
                imageFileName,  // prefix
                ".jpg",         // suffix
                storageDir      // directory
        );
    }

    /**
     * Returns the uID cookie for currentUrl, or null when the parsed map has no such entry.
     */
    private String getUserIdFromCookie() {
        return UriUtils.parseCookies(CookieManager.getInstance().getCookie(currentUrl)).get("uID");
    }

    private void setupRefresh() {

        // The tint is shown at once; onRefresh reloads the page, and onPageLoaded later hides the
        // tint and stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadingTint.setVisibility(View.VISIBLE);
            onRefresh();
        });
    }

    private void setupSwipeEnabled() {
        // Pull-to-refresh is disabled while the soft keyboard is open.
        KeyboardVisibilityEvent.setEventListener(this, open -> swipeRefreshLayout.setEnabled(!open));
    }

    private void showToolbar() {
        setToolbarVisible(true);
    }

    @Override
    protected void onSinchServiceConnected() {
        Log.e(tag, "onServiceConnected");
        if (pendingUsername != null) {
            // Replays the last requested user: a client running for a different name is stopped
            // before a client is started for pendingUsername.
            stopSinchClientOfOtherUser(pendingUsername);
            startSinchClient(pendingUsername);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Request 101 is handled here: OK clears back history and shows the web view, cancel
        // finishes the activity, and other result codes are ignored. Every other request code goes
        // to the file chooser handler.
        if (requestCode == 101) {

            switch (resultCode) {
                case Activity.RESULT_OK:
                    mWebView.clearHistory();
                    presenter.showWebView(true);
                    break;
                case Activity.RESULT_CANCELED:
                    finish();
                    break;
            }
        } else {
            handleFileChooserResult(requestCode, resultCode, intent);
        }

        super.onActivityResult(requestCode, resultCode, intent);

    }

    private boolean isUserLoggedOut() {

        return !preferences.hasUserCookies();
    }

    @Override
    public void onBackPressed() {

        // Back walks WebView history first; at the start of history a logged-out user gets the
        // splash check instead of leaving the screen.
        if (mWebView.canGoBack()) {

            mWebView.goBack();

        } else {

            if (isUserLoggedOut()) {

                startedFromSplash = true;
                showSplashIfLoggedOut();

            } else {

                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIntent(getIntent());
        Log.i(cacheTag, "create activity");
        restoreState(savedInstanceState);
        // Injection must come before loadPage, which reads preferences through loadDefaultUrl and
        // loadUrl.
        App.getInstance().getComponent().inject(this);
        appendUserAgent();
        setupRefresh();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        showToolbar();
        presenter.retry();
        // With false, loadPage shows the default URL only when currentUrl is null or empty, for
        // example after a fresh start with no saved state.
        loadPage(false);
        swipeRefreshLayout.setDistanceToTriggerSync(340);
        setupSwipeEnabled();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.web_activity_menu, menu);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so a later readIntentLink reads it.
        setIntent(intent);
        presenter.retry();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Home clears WebView history and launches the splash screen only when there is no uID
            // cookie and no stored user cookies.
            case R.id.action_home: {
                mWebView.clearHistory();
                startedFromSplash = true;
                showSplashIfLoggedOut();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(cacheTag, "");
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to CameraStoragePermissions, which ignores any request code other than 1.
        CameraStoragePermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // saveState writes startedFromSplash and currentUrl for restoreState to read back.
        saveState(outState);
    }

    @Override
    protected void onSinchServiceDisconnected() {
        Log.e(tag, "onServiceConnected");
        // Re-applies pendingUsername, stopping a client that runs for any other name.
        stopSinchClientOfOtherUser(pendingUsername);
    }

    @Override
    protected void onRefresh() {
        mWebView.reload();
    }

    public void closeActivity() {
        finish();
    }

    public void loadDefaultUrl() {
        // Loads the configured web URL unless the WebView already shows it, then hides the
        // toolbar, since a false value always yields GONE.
        loadUrlIfChanged(preferences.getWebUrl());
        setToolbarVisible(false);
    }

    /**
     * Both permission messages show the same snackbar text; they differ only in which branch of
     * handlePermissionResult calls them.
     */
    void showPermissionSettings() {
        SnackbarUtils.showSnackbarOnRoot(this, R.string.permission_ask_enable, true);
    }

    void showPermissionRationale() {
        SnackbarUtils.showSnackbarOnRoot(this, R.string.permission_ask_enable, true);
    }

    private void loadUrlIfChanged(String url) {
        // Compares with the WebView's current URL by exact string equality, so URLs that differ
        // only by a trailing slash or fragment trigger a new load.
        if (!url.equals(mWebView.getUrl())) {
            Log.e(tag, "URL: " + url + " | " + mWebView.getUrl());
            loadUrl(url);
        }
    }

    @Override
    public void clearHistory() {
        mWebView.clearHistory();
    }

    /**
     * Called from PageWebViewClient.onPageFinished for non-external navigations; it ends the
     * refresh spinner and hides the tint shown by loadUrl or the refresh listener.
     */
    public void onPageLoaded(String url) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        loadingTint.setVisibility(View.GONE);
        Log.i("WEBAPP0002", "WebViewActivity onPageFinished ");
        presenter.onPageLoaded(url);
    }

    @Override
    protected WebViewPresenter createPresenter() {
        return new WebViewPresenterImpl();
    }

    /**
     * Builds an intent for this activity; the OpenPageLink extra is attached only when the URL
     * parses to a valid link.
     */
    public static Intent createIntent(String url) {

        Intent intent = new Intent(App.getInstance(), WebViewActivity.class);

        OpenPageLink pageLink = new OpenPageLink(url, App.getInstance().getPreferences().getApiVersion(),
                App.getInstance().getPreferences().getWebUrl());

        if (pageLink.isValid()) {

            intent.putExtra(OpenPageLink.getTag(), pageLink);
        }
        return intent;
    }

    @Override
    public void showSplashIfLoggedOut() {
        // The flag is recomputed from the uID cookie, so any value set by the caller is
        // overwritten. The splash launches only when uID is missing and no user cookies are
        // stored, and the flag is always false on return.
        startedFromSplash = TextUtils2.isNullOrEmpty(getUserIdFromCookie());
        Log.i("WEBAPP0001", "startSplashScrenn " + startedFromSplash);

        if (startedFromSplash) {
            startedFromSplash = false;
            if (isUserLoggedOut()) {
                SplashActivity.launch(this);
            }
        }
    }

    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        Uri[] results = null;

        // On API 21 and later, a result with no intent uses the camera file URL, otherwise the
        // intent's data string; a cancel passes null. The callback is invoked and cleared in every
        // case, since the WebView waits for that value before it can open another chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == 1355 && filePathCallbackLollipop != null) {
                if (resultCode == RESULT_OK) {
                    if (intent == null) {
                        if (cameraImageUrl != null) {
                            results = new Uri[]{Uri.parse(cameraImageUrl)};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }

                filePathCallbackLollipop.onReceiveValue(results);
                filePathCallbackLollipop = null;

            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }


        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

            // API 19 and below use the single-Uri callback, with the same camera-or-intent choice
            // and the same one-shot delivery.
            if (requestCode == 1355 && filePathCallback != null) {
                if (requestCode != 1355 || filePathCallback == null) {
                    return;
                }
                Uri result = null;
                if (resultCode == RESULT_OK) {
                    try {
                        if (intent == null) {
                            result = cameraImageUri;
                        } else {
                            result = intent.getData();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "activity :" + e,
                                Toast.LENGTH_LONG).show();
                    }
                }
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;

            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public void loadPage(boolean startedFromSplash) {
        showToolbar();
        // The parameter, not the field, decides this: true or a null or empty currentUrl loads the
        // default URL; otherwise currentUrl is loaded only if the WebView is not already on it.
        if (startedFromSplash || currentUrl == null || currentUrl.isEmpty()) {
            loadDefaultUrl();
        } else {
            loadUrlIfChanged(currentUrl);
        }
    }

    @Override
    public void stopSinchClientOfOtherUser(String username) {
        pendingUsername = username;
        // Only a client running for a different name is stopped; the name is stored in
        // pendingUsername even when the service is not bound yet.
        if (getSinchService() != null && username != null && !username.equals(getSinchService().getUsername())) {
            getSinchService().stopClient();
        }
    }

    public void loadUrl(String url) {

        // Page-style URLs are rewritten to base URL plus page first, so the host check and the
        // later load both use the rewritten value.
        if (url != null && UriUtils.isPageString(getResources(), url)) { //Client Navigation
            PageLink appLink = new PageLink(url, preferences.getApiVersion(), preferences.getWebUrl());

            if (appLink.isValid()) {
                currentUrl = preferences.getBaseUrl() + appLink.getPage();
                url = currentUrl;
                startedFromSplash = false;
            } else {
                currentUrl = url;
                startedFromSplash = false;
            }

        }
        // The tint stays until onPageLoaded hides it; on the external-login path the activity
        // finishes instead.
        loadingTint.setVisibility(View.VISIBLE);

        // URLs containing any of the four listed sign-in hosts open in an external viewer, and
        // this activity closes.
        if (url.contains("login.microsoftonline.com") || url.contains("m.facebook.com") || url.contains("accounts.google.com") || url.contains("www.linkedin.com")) {
            Log.i("WEBAPP0002", "checkLoginCookie external login ");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            closeActivity();

        } else {
            currentUrl = url;
            // A JsBridge is registered under the name Android on each load, which takes effect on
            // the next page. The actual navigation is left to CookieInjector, which sets the
            // stored cookies and then loads currentUrl after a 1000 ms delay.
            mWebView.addJavascriptInterface(new JsBridge(this), "Android");
            mWebView.postDelayed(new CookieInjector(this), 1000);
        }
    }

    private void saveState(Bundle outState) {
        // Keys must match those read in restoreState: startFormSplash and loadedUrl.
        outState.putBoolean("startFormSplash", startedFromSplash);
        outState.putString("loadedUrl", currentUrl);
    }

    /**
     * The positive button asks the system for the permissions through the callback, and the
     * negative button shows the settings snackbar.
     */
    void showPermissionRationaleDialog(PermissionRequest callback) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setMessage(getString(R.string.permissions_desc));
        dialog.setPositiveListener(v -> callback.proceed());
        dialog.setNegativeListener(v -> callback.cancel());
        dialog.showIn(getFragmentManager());
    }

    /**
     * Empty hook called when both permissions are held; subclasses can override it.
     */
    protected void onPermissionGranted() {

    }

    @Override
    public void startSinchClient(String username) {
        pendingUsername = username;
        // A client starts only when the service is bound, no client is running and the name is
        // non-null. saveDeviceIdHash is called only after those checks pass and must return true.
        // The name is remembered in every case.
        if (getSinchService() != null && !getSinchService().isClientStarted() && username != null
                && userApi.saveDeviceIdHash(username)) {
            getSinchService().startClient(username);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void setUpWebView() {
        Log.i(cacheTag, "setWebView");
        mProgressBar.setMax(95);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Both clients receive this activity and share navigation state through its fields.
        mWebView.setWebChromeClient(new PageChromeClient(this));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new PageWebViewClient(this));
    }

    private void setToolbarVisible(Boolean value) {
        // The toolbar shows only when value is true, currentUrl is set, and its host is missing or
        // does not start with preferences.getHost(). For example, a null currentUrl or a URL on
        // the app's own host keeps it GONE.
        boolean from_push_nav = currentUrl != null;
        if (currentUrl != null) {
            Uri uri = Uri.parse(currentUrl);
            from_push_nav = uri.getHost() == null || !uri.getHost().startsWith(preferences.getHost());
        }

        toolbar.setVisibility(!from_push_nav || !value ? View.GONE : View.VISIBLE);
    }

    private void restoreState(Bundle savedInstanceState) {
        // Without saved state this is a fresh start, so startedFromSplash is true; with saved
        // state both values are read back under the keys saveState wrote.
        if (savedInstanceState != null) {
            startedFromSplash = savedInstanceState.getBoolean("startFormSplash");
            currentUrl = savedInstanceState.getString("loadedUrl");

        } else {
            startedFromSplash = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * Exposed to page JavaScript as Android; its annotated methods are called on the WebView's
     * JavaScript thread, not the UI thread.
     */
    private class JsBridge {
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String showToast(String toast) {
            Log.i("WEBAPP0002", "Toastytoast");
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            // Returns a fixed confirmation string to the calling page.
            return "Toasted";
        }

        @JavascriptInterface
        public String checkCookies() {
            Log.i("WEBAPP0002", "Check Cookies");
            // Only user_id_hash is used here, unlike CookieInjector; the returned string echoes
            // that value, or null, back to the page.
            Map<String, String> mapOfCookies = UriUtils.parseCookies(CookieManager.getInstance().getCookie(currentUrl));

            String userIdHash = mapOfCookies.get("user_id_hash");

            if (!TextUtils2.isNullOrEmpty(userIdHash))
                userApi.registerUser(userIdHash, null);
            else
                WebViewActivity.this.userApi.unregisterUser(null);

            return "userHashCookie: " + userIdHash;
        }
    }
}
