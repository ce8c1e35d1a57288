/*
 * Wires the dependency graph by hand. initialize turns the module's factories into providers,
 * wraps those that should exist once in caching providers, and builds one members injector per
 * injectable type from them. Each inject method delegates to its injector, and the Builder
 * supplies a fresh module. Several injectors share the same provider fields, so objects injected
 * from one component instance share one battery receiver, rest client, preferences object,
 * connectivity monitor and connection change receiver.
 */
package com.fennodor.app.android.di;

import android.content.Context;

import com.fennodor.app.android.App;
import com.fennodor.app.android.AppMembersInjector;
import com.fennodor.app.android.base.BasePresenter;
import com.fennodor.app.android.base.PresenterMembersInjector;
import com.fennodor.app.android.base.SuperActivity;
import com.fennodor.app.android.network.NetworkStatusNotifier;
import com.fennodor.app.android.network.rest.NotificationRestClient;
import com.fennodor.app.android.network.rest.NotificationRestClientMembersInjector;
import com.fennodor.app.android.receivers.BatteryStatusReceiver;
import com.fennodor.app.android.receivers.ConnectionChangeReceiver;
import com.fennodor.app.android.screen_call.call_sinch.IncomingCallScreenActivity;
import com.fennodor.app.android.screen_call.call_sinch.IncomingCallScreenActivity_MembersInjector;
import com.fennodor.app.android.screen_splash.SplashActivity;
import com.fennodor.app.android.screen_splash.SplashActivityMembersInjector;
import com.fennodor.app.android.screen_splash.SplashPresenterImpl;
import com.fennodor.app.android.screen_splash.SplashPresenterMembersInjector;
import com.fennodor.app.android.screen_splash.SplashView;
import com.fennodor.app.android.screen_webview.WebViewActivity;
import com.fennodor.app.android.screen_webview.WebViewActivity_MembersInjector;
import com.fennodor.app.android.screen_webview.WebViewPresenterImpl;
import com.fennodor.app.android.screen_webview.WebViewPresenter_MembersInjector;
import com.fennodor.app.android.screen_webview.WebViewView;
import com.fennodor.app.android.utils.AppPreferences;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {
  /**
   * This provider is left uncached, so each get calls the module again and reads App.getInstance
   * at that moment.
   */
  private Provider<Context> contextProvider;

  private Provider<BatteryStatusReceiver> batteryStatusReceiverProvider;

  private Provider<NotificationRestClient> restClientProvider;

  private Provider<AppPreferences> preferencesProvider;

  private MembersInjector<App> appMembersInjector;

  private MembersInjector<NotificationRestClient> notificationRestClientMembersInjector;

  private MembersInjector<WebViewActivity> webViewActivityMembersInjector;

  private Provider<NetworkStatusNotifier> connectivityMonitorProvider;

  private MembersInjector<BasePresenter<WebViewView>> basePresenterInjector;

  private Provider<ConnectionChangeReceiver> connectionChangeReceiverProvider;

  private MembersInjector<WebViewPresenterImpl> webViewPresenterImplInjector;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private MembersInjector<BasePresenter<SplashView>> splashBasePresenterInjector;

  private MembersInjector<SplashPresenterImpl> splashPresenterImplInjector;

  private MembersInjector<IncomingCallScreenActivity> incomingCallScreenActivityMembersInjector;

  /**
   * Order matters here. A provider must be assigned before any later provider or injector that
   * takes it as an argument; otherwise that one captures null.
   */
  private void initialize(final Builder builder) {

    this.contextProvider = ContextFactory.create(builder.appModule);

    // DoubleCheck caches the first result, so the receiver is created and registered with the
    // context only once, on the first get rather than here.
    this.batteryStatusReceiverProvider =
        DoubleCheck.provider(BatteryStatusReceiverFactory.create(builder.appModule, contextProvider));

    this.restClientProvider = DoubleCheck.provider(RestClientFactory.create(builder.appModule));

    // The rest client and preferences are cached the same way, so App, activities and presenters
    // injected from this component share one of each.
    this.preferencesProvider =
        DoubleCheck.provider(PreferencesFactory.create(builder.appModule, contextProvider));

    // The Application part gets a no-op injector, so only the three App fields are filled.
    this.appMembersInjector =
        AppMembersInjector.create(
            MembersInjectors.noOp(),
            batteryStatusReceiverProvider,
            restClientProvider,
            preferencesProvider);

    this.notificationRestClientMembersInjector =
        NotificationRestClientMembersInjector.create(preferencesProvider);

    this.webViewActivityMembersInjector =
        WebViewActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            preferencesProvider,
            restClientProvider);

    // This is created before the presenter injectors and the connection receiver, which all share
    // this one cached notifier.
    this.connectivityMonitorProvider =
        DoubleCheck.provider(ConnectivityMonitorFactory.create(builder.appModule));

    this.basePresenterInjector =
        PresenterMembersInjector.create(connectivityMonitorProvider);

    // Registration with the system happens lazily on the first get. In this graph only the web
    // view presenter injector asks for it.
    this.connectionChangeReceiverProvider =
        DoubleCheck.provider(
            ConnectionChangeReceiverFactory.create(
                builder.appModule, connectivityMonitorProvider, contextProvider));

    this.webViewPresenterImplInjector =
        WebViewPresenter_MembersInjector.create(
            basePresenterInjector,
            connectionChangeReceiverProvider,
            preferencesProvider,
            restClientProvider);

    this.splashActivityMembersInjector =
        SplashActivityMembersInjector.create(
            MembersInjectors.noOp(),
            preferencesProvider);

    // This is a second injector of the same kind, for splash presenters. It reads the same cached
    // notifier as the web view one.
    this.splashBasePresenterInjector =
        PresenterMembersInjector.create(connectivityMonitorProvider);

    this.splashPresenterImplInjector =
        SplashPresenterMembersInjector.create(
            splashBasePresenterInjector,
            preferencesProvider,
            restClientProvider);

    this.incomingCallScreenActivityMembersInjector =
        IncomingCallScreenActivity_MembersInjector.create(
            MembersInjectors.noOp(), preferencesProvider);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The constructor is private, so instances come only through builder().build(), which guarantees
   * a non-null module before initialize reads it.
   */
  private AppComponentImpl(Builder builder) {
    initialize(builder);
  }

  @Override
  public void inject(App application) {
    // Fills the App fields. The first such call creates the battery receiver, rest client and
    // preferences.
    appMembersInjector.injectMembers(application);
  }

  @Override
  public void inject(NotificationRestClient restClient) {
    notificationRestClientMembersInjector.injectMembers(restClient);
  }

  @Override
  public void inject(SuperActivity activity) {
    // Nothing is injected into this activity type; the call only satisfies the interface.
    MembersInjectors.noOp().injectMembers(activity);
  }

  @Override
  public void inject(WebViewActivity webViewActivity) {
    webViewActivityMembersInjector.injectMembers(webViewActivity);
  }

  @Override
  public void inject(WebViewPresenterImpl presenterImpl) {
    webViewPresenterImplInjector.injectMembers(presenterImpl);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    splashActivityMembersInjector.injectMembers(splashActivity);
  }

  @Override
  public void inject(SplashPresenterImpl presenterImpl) {
    splashPresenterImplInjector.injectMembers(presenterImpl);
  }

  @Override
  public void inject(IncomingCallScreenActivity incomingCallScreenActivity) {
    incomingCallScreenActivityMembersInjector.injectMembers(incomingCallScreenActivity);
  }

  /**
   * The Builder has no setter for the module, so build always creates a new AppModule.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      return new AppComponentImpl(this);
    }
  }
}
