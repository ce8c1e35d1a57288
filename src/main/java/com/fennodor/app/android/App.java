/*
 * Boots the application process. onCreate stores the singleton and runs the SDK initializer. It
 * then installs a default-font interceptor for view inflation, builds the dependency component and
 * injects this object's fields. Next it gives the context holder this application, and it ends by
 * asking the token listener service to upload the current token. Other code reaches the instance
 * and its injected objects through getInstance and the getters, which return null until onCreate
 * has got that far.
 */
package com.fennodor.app.android;

import android.app.Application;
import android.content.Context;

import com.plusstidhome.app.android.R;
import com.fennodor.app.android.di.AppComponent;
import com.fennodor.app.android.fcm.InstanceIdListenerService;
import com.fennodor.app.android.init.AppInitializer;
import com.fennodor.app.android.init.SdkAppInitializer;
import com.fennodor.app.android.network.rest.NotificationRestClient;
import com.fennodor.app.android.network.rest.NotificationTokenUpdater;
import com.fennodor.app.android.receivers.BatteryStatusReceiver;
import com.fennodor.app.android.utils.AppContextHolder;
import com.fennodor.app.android.utils.AppPreferences;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class App extends Application {
    private static App instance;

    private AppComponent component;

    private AppInitializer appInitializer;

    /**
     * These are package-private so the members injector in this package can assign them. All three
     * stay null until initComponent runs.
     */
    BatteryStatusReceiver batteryStatusReceiver;
    NotificationRestClient restClient;
    AppPreferences preferences;


    public static App getInstance() {
        return instance;
    }

    private void initCalligraphy() {
        ViewPump.Builder builder = ViewPump.builder();
        CalligraphyConfig defaultFont = new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/NotoSansUI-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build();
        builder.addInterceptor(new CalligraphyInterceptor(defaultFont));
        ViewPump.init(builder.build());
    }

    private void initAppInitializer() {
        appInitializer = new SdkAppInitializer();
        appInitializer.initialize(this);
    }

    private void initComponent() {
        component = AppComponent.Factory.create();
        // Injection reads the context through App.getInstance, so instance must already be set. It
        // also creates the battery receiver, which registers itself with this context.
        getComponent().inject(this);
    }

    private void initServices() {
        AppContextHolder.setAppContext(this);
    }

    public NotificationTokenUpdater getRestApi() {
        return restClient;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
    }

    public AppComponent getComponent() {
        return component;
    }

    public AppPreferences getPreferences() {
        return preferences;
    }

    @Override
    public void onCreate() {
        // This must come before initComponent, because the context provider reads this static
        // field and throws if it is null.
        App.instance = this;
        initAppInitializer();
        super.onCreate();
        initCalligraphy();
        initComponent();
        initServices();
        InstanceIdListenerService.uploadCurrentToken();
    }

    public static String getAppString(int resId) {
        // Callers get an empty string rather than an exception when no instance exists yet.
        if (instance == null) {
            return "";
        }

        return instance.getString(resId);
    }
}
