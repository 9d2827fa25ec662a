/*
 * Builds the object graph for the application. builder() yields a Builder, seedInstance stores the
 * application, and build() fills in a default NetworkModule before constructing the component,
 * whose initialize sets up every provider. inject(BaseApplication) then gives the application its
 * dispatchers. When an activity or support fragment is injected later, its dispatcher looks up the
 * exact class in activityInjectorMap or supportFragmentInjectorMap, takes a fresh builder from the
 * matching provider, seeds it, builds an injector and calls inject. The per-screen injectors hold
 * no state and call back into this component for dispatchers and services. The only state shared
 * across injections is the two memoized Retrofits, so initialize must finish before any injection
 * and must create okHttpClientFactory before those two providers.
 */
package com.bribelia.app.component;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import com.bribelia.app.BaseApplication;
import com.bribelia.app.controller.activity.AboutUsActivity;
import com.bribelia.app.controller.activity.AboutUsActivityInjector;
import com.bribelia.app.controller.activity.BookingDetailActivity;
import com.bribelia.app.controller.activity.CallActivity;
import com.bribelia.app.controller.activity.DirectionActivity;
import com.bribelia.app.controller.activity.DirectionActivityInjector;
import com.bribelia.app.controller.activity.EmailLoginActivity;
import com.bribelia.app.controller.activity.EmailLoginActivityInjector;
import com.bribelia.app.controller.activity.LauncherActivity;
import com.bribelia.app.controller.activity.LauncherActivityInjector;
import com.bribelia.app.controller.activity.LegalActivity;
import com.bribelia.app.controller.activity.LoginActivity;
import com.bribelia.app.controller.activity.LoginActivityInjector;
import com.bribelia.app.controller.activity.MainActivity;
import com.bribelia.app.controller.activity.MainActivityInjector;
import com.bribelia.app.controller.activity.MyBookingActivity;
import com.bribelia.app.controller.activity.MyBookingActivityInjector;
import com.bribelia.app.controller.activity.NewsActivity;
import com.bribelia.app.controller.activity.NewsActivityInjector;
import com.bribelia.app.controller.activity.NewsDetailActivity;
import com.bribelia.app.controller.activity.OTPActivity;
import com.bribelia.app.controller.activity.OTPActivityInjector;
import com.bribelia.app.controller.activity.PickupActivity;
import com.bribelia.app.controller.activity.PrivacyPolicyActivity;
import com.bribelia.app.controller.activity.RegisterActivity;
import com.bribelia.app.controller.activity.RegisterActivityInjector;
import com.bribelia.app.controller.activity.TermsAndConditionsActivity;
import com.bribelia.app.controller.activity.UpdateProfileActivity;
import com.bribelia.app.controller.activity.UpdateProfileActivityInjector;
import com.bribelia.app.controller.base.BaseActivity;
import com.bribelia.app.controller.base.BaseFragment;
import com.bribelia.app.controller.driversearch.DriverSearchFragment;
import com.bribelia.app.controller.driversearch.PickupFragment;
import com.bribelia.app.controller.driversearch.ViewModelInjector;
import com.bribelia.app.di.AboutUsActivityModule.AboutUsActivitySubcomponent;
import com.bribelia.app.di.OkHttpClientFactory;
import com.bribelia.app.di.ApiServiceFactory;
import com.bribelia.app.di.PickupFragmentModule.PickupFragmentSubcomponent;
import com.bribelia.app.di.DriverSearchFragmentModule.DriverSearchFragmentSubcomponent;
import com.bribelia.app.di.BaseFragmentModule.BaseFragmentSubcomponent;
import com.bribelia.app.di.BookingDetailActivityModule.BookingDetailActivitySubcomponent;
import com.bribelia.app.di.MapsApiServiceFactory;
import com.bribelia.app.di.CallActivityModule.CallActivitySubcomponent;
import com.bribelia.app.di.UserServiceFactory;
import com.bribelia.app.di.DirectionActivityModule.DirectionActivitySubcomponent;
import com.bribelia.app.di.EmailLoginActivityModule.EmailLoginActivitySubcomponent;
import com.bribelia.app.di.LauncherActivityModule.LauncherActivitySubcomponent;
import com.bribelia.app.di.LegalActivityModule.LegalActivitySubcomponent;
import com.bribelia.app.di.LoginActivityModule.LoginActivitySubcomponent;
import com.bribelia.app.di.MainActivityModule.MainActivitySubcomponent;
import com.bribelia.app.di.MyBookingActivityModule.MyBookingActivitySubcomponent;
import com.bribelia.app.di.NetworkModule;
import com.bribelia.app.di.NewsActivityModule.NewsActivitySubcomponent;
import com.bribelia.app.di.NewsDetailActivityModule.NewsDetailActivitySubcomponent;
import com.bribelia.app.di.OtpActivityModule.OtpActivitySubcomponent;
import com.bribelia.app.di.PickupActivityModule.PickupActivitySubcomponent;
import com.bribelia.app.di.MapsRetrofitFactory;
import com.bribelia.app.di.PrivacyPolicyActivityModule.PrivacyPolicyActivitySubcomponent;
import com.bribelia.app.di.BaseActivityModule.BaseActivitySubcomponent;
import com.bribelia.app.di.RegisterActivityModule.RegisterActivitySubcomponent;
import com.bribelia.app.di.AppRetrofitFactory;
import com.bribelia.app.di.TermsAndConditionsModule.TermsAndConditionsSubcomponent;
import com.bribelia.app.di.UpdateProfileModule.UpdateProfileSubcomponent;
import com.bribelia.app.service.api.ApiService;
import com.bribelia.app.service.api.MapsApiService;
import com.bribelia.app.service.api.UserService;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import java.util.Collections;
import java.util.Map;

/**
 * Wires the application, its activities and its support fragments. Two memoized Retrofits are held
 * per component, and the services built on them are requested again for each injection.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Builder providers for the activity keys, each set once in initialize and read whenever
     * activityInjectorMap is assembled. Adding an activity takes a field here, a provider in
     * initialize, a put in activityInjectorMap with the size passed to newMapBuilder kept in step,
     * and a builder class and injector class below.
     */
    private Provider<MainActivitySubcomponent.MainActivitySubcomponentBuilder> mainActivityProvider;
    private Provider<LoginActivitySubcomponent.LoginActivitySubcomponentBuilder> loginActivityProvider;
    private Provider<OtpActivitySubcomponent.OtpActivitySubcomponentBuilder> otpActivityProvider;
    private Provider<RegisterActivitySubcomponent.Builder> registerActivityProvider;
    private Provider<MyBookingActivitySubcomponent.MyBookingActivitySubcomponentBuilder> myBookingActivityProvider;
    private Provider<BookingDetailActivitySubcomponent.BookingDetailActivitySubcomponentBuilder> bookingDetailActivityProvider;
    private Provider<LegalActivitySubcomponent.LegalActivitySubcomponentBuilder> legalActivityProvider;
    private Provider<TermsAndConditionsSubcomponent.Builder> termsActivityProvider;
    private Provider<PrivacyPolicyActivitySubcomponent.PrivacyPolicyActivitySubcomponentBuilder> privacyPolicyActivityProvider;
    private Provider<AboutUsActivitySubcomponent.AboutUsActivitySubcomponentBuilder> aboutUsActivityProvider;
    private Provider<NewsActivitySubcomponent.NewsActivitySubcomponentBuilder> newsActivityProvider;
    private Provider<NewsDetailActivitySubcomponent.NewsDetailActivitySubcomponentBuilder> newsDetailActivityProvider;
    private Provider<PickupActivitySubcomponent.PickupActivitySubcomponentBuilder> pickupActivityProvider;
    private Provider<DirectionActivitySubcomponent.DirectionActivitySubcomponentBuilder> directionActivityProvider;
    private Provider<CallActivitySubcomponent.CallActivitySubcomponentBuilder> callActivityProvider;
    private Provider<EmailLoginActivitySubcomponent.EmailLoginActivitySubcomponentBuilder> emailLoginActivityProvider;
    private Provider<LauncherActivitySubcomponent.LauncherActivitySubcomponentBuilder> launcherActivityProvider;
    private Provider<UpdateProfileSubcomponent.Builder> updateProfileActivityProvider;
    /**
     * Declared last among the activity providers but assigned first in initialize. The order of
     * those assignments does not matter, because no provider is read until a map is assembled
     * after construction has finished.
     */
    private Provider<BaseActivitySubcomponent.BaseActivitySubcomponentBuilder> baseActivityProvider;
    /**
     * The three support fragment builder providers, read only by supportFragmentInjectorMap.
     */
    private Provider<BaseFragmentSubcomponent.BaseFragmentSubcomponentBuilder> baseFragmentProvider;
    private Provider<DriverSearchFragmentSubcomponent.Builder> driverSearchFragmentProvider;
    private Provider<PickupFragmentSubcomponent.PickupFragmentSubcomponentBuilder> pickupFragmentProvider;
    /**
     * Never null after construction, since build() replaces a missing module with a new
     * NetworkModule. The same instance reaches okHttpClientFactory, both Retrofit factories and
     * all three service factories.
     */
    private NetworkModule networkModule;
    /**
     * Read only inside initialize, where the one object is handed to both Retrofit factories.
     */
    private OkHttpClientFactory okHttpClientFactory;
    /**
     * Read by provideUserService and provideApiService. It passes the same Retrofit to every
     * UserServiceFactory and ApiServiceFactory call made by this component.
     */
    private Provider<Retrofit> appRetrofitProvider;
    /**
     * Read only by provideMapsApiService, which passes its one memoized Retrofit to every
     * MapsApiServiceFactory call.
     */
    private Provider<Retrofit> mapsRetrofitProvider;

    /**
     * Construction happens only through Builder.build, which guarantees that builder.appModule is
     * non-null when initialize reads it.
     */
    private DaggerAppComponent(Builder builder) {
        // Every field is non-final and is assigned by initialize, so nothing may read a field
        // before this call returns.
        initialize(builder);
    }

    /**
     * Each call returns a fresh builder. Components built from separate builders do not share
     * Retrofit instances, because each component holds its own DoubleCheck providers.
     */
    public static AppComponent.Builder builder() {
        // The concrete Builder is private. Callers hold it as AppComponent.Builder and must call
        // seedInstance before build(), or build() throws IllegalStateException.
        return new Builder();
    }

    /**
     * Runs exactly once per component, from the constructor. DoubleCheck.provider only wraps the
     * Retrofit factories; the wrapped factory's get() first runs when the wrapper's get() is first
     * called.
     */
    private void initialize(final Builder builder) {
        // Every provider set up in this method returns a new builder on each get(). A builder
        // holds the instance seeded into it, so sharing one would keep a reference to the previous
        // activity or fragment and let build() pass without a fresh seed. This first one serves
        // the BaseActivity key in activityInjectorMap.
        this.baseActivityProvider =
                new Provider<BaseActivitySubcomponent.BaseActivitySubcomponentBuilder>() {
                    @Override
                    public BaseActivitySubcomponent.BaseActivitySubcomponentBuilder get() {
                        return new BaseActivityInjectorFactory();
                    }
                };
        // The builder classes below are inner, not static, classes. Each new MainInjectorFactory()
        // created here is therefore bound to this component, and the injector it builds can call
        // supportFragmentInjector, fragmentInjector and the provide methods.
        this.mainActivityProvider =
                new Provider<MainActivitySubcomponent.MainActivitySubcomponentBuilder>() {
                    @Override
                    public MainActivitySubcomponent.MainActivitySubcomponentBuilder get() {
                        return new MainInjectorFactory();
                    }
                };
        this.loginActivityProvider =
                new Provider<LoginActivitySubcomponent.LoginActivitySubcomponentBuilder>() {
                    @Override
                    public LoginActivitySubcomponent.LoginActivitySubcomponentBuilder get() {
                        return new LoginInjectorFactory();
                    }
                };
        // Serves the OTPActivity key in activityInjectorMap.
        this.otpActivityProvider =
                new Provider<OtpActivitySubcomponent.OtpActivitySubcomponentBuilder>() {
                    @Override
                    public OtpActivitySubcomponent.OtpActivitySubcomponentBuilder get() {
                        return new OTPInjectorFactory();
                    }
                };
        // The register, terms, update profile and driver search providers hand out builder types
        // named Builder rather than a SubcomponentBuilder name. They are seeded, built and used
        // exactly like the others.
        this.registerActivityProvider =
                new Provider<RegisterActivitySubcomponent.Builder>() {
                    @Override
                    public RegisterActivitySubcomponent.Builder get() {
                        return new RegisterInjectorFactory();
                    }
                };
        this.myBookingActivityProvider =
                new Provider<MyBookingActivitySubcomponent.MyBookingActivitySubcomponentBuilder>() {
                    @Override
                    public MyBookingActivitySubcomponent.MyBookingActivitySubcomponentBuilder get() {
                        return new MyBookingInjectorFactory();
                    }
                };
        this.bookingDetailActivityProvider =
                new Provider<BookingDetailActivitySubcomponent.BookingDetailActivitySubcomponentBuilder>() {
                    @Override
                    public BookingDetailActivitySubcomponent.BookingDetailActivitySubcomponentBuilder get() {
                        return new BookingDetailInjectorFactory();
                    }
                };
        this.legalActivityProvider =
                new Provider<LegalActivitySubcomponent.LegalActivitySubcomponentBuilder>() {
                    @Override
                    public LegalActivitySubcomponent.LegalActivitySubcomponentBuilder get() {
                        return new LegalInjectorFactory();
                    }
                };
        // Serves the TermsAndConditionsActivity key, not a class named after the provider.
        this.termsActivityProvider =
                new Provider<TermsAndConditionsSubcomponent.Builder>() {
                    @Override
                    public TermsAndConditionsSubcomponent.Builder get() {
                        return new TermsInjectorFactory();
                    }
                };
        this.privacyPolicyActivityProvider =
                new Provider<PrivacyPolicyActivitySubcomponent.PrivacyPolicyActivitySubcomponentBuilder>() {
                    @Override
                    public PrivacyPolicyActivitySubcomponent.PrivacyPolicyActivitySubcomponentBuilder get() {
                        return new PrivacyPolicyInjectorFactory();
                    }
                };
        this.aboutUsActivityProvider =
                new Provider<AboutUsActivitySubcomponent.AboutUsActivitySubcomponentBuilder>() {
                    @Override
                    public AboutUsActivitySubcomponent.AboutUsActivitySubcomponentBuilder get() {
                        return new AboutUsInjectorFactory();
                    }
                };
        this.newsActivityProvider =
                new Provider<NewsActivitySubcomponent.NewsActivitySubcomponentBuilder>() {
                    @Override
                    public NewsActivitySubcomponent.NewsActivitySubcomponentBuilder get() {
                        return new NewsInjectorFactory();
                    }
                };
        this.newsDetailActivityProvider =
                new Provider<NewsDetailActivitySubcomponent.NewsDetailActivitySubcomponentBuilder>() {
                    @Override
                    public NewsDetailActivitySubcomponent.NewsDetailActivitySubcomponentBuilder get() {
                        return new NewsDetailInjectorFactory();
                    }
                };
        this.pickupActivityProvider =
                new Provider<PickupActivitySubcomponent.PickupActivitySubcomponentBuilder>() {
                    @Override
                    public PickupActivitySubcomponent.PickupActivitySubcomponentBuilder get() {
                        return new PickupInjectorFactory();
                    }
                };
        this.directionActivityProvider =
                new Provider<DirectionActivitySubcomponent.DirectionActivitySubcomponentBuilder>() {
                    @Override
                    public DirectionActivitySubcomponent.DirectionActivitySubcomponentBuilder get() {
                        return new DirectionInjectorFactory();
                    }
                };
        this.callActivityProvider =
                new Provider<CallActivitySubcomponent.CallActivitySubcomponentBuilder>() {
                    @Override
                    public CallActivitySubcomponent.CallActivitySubcomponentBuilder get() {
                        return new CallInjectorFactory();
                    }
                };
        this.emailLoginActivityProvider =
                new Provider<EmailLoginActivitySubcomponent.EmailLoginActivitySubcomponentBuilder>() {
                    @Override
                    public EmailLoginActivitySubcomponent.EmailLoginActivitySubcomponentBuilder get() {
                        return new EmailLoginInjectorFactory();
                    }
                };
        this.launcherActivityProvider =
                new Provider<LauncherActivitySubcomponent.LauncherActivitySubcomponentBuilder>() {
                    @Override
                    public LauncherActivitySubcomponent.LauncherActivitySubcomponentBuilder get() {
                        return new LauncherInjectorFactory();
                    }
                };
        this.updateProfileActivityProvider =
                new Provider<UpdateProfileSubcomponent.Builder>() {
                    @Override
                    public UpdateProfileSubcomponent.Builder get() {
                        return new UpdateProfileInjectorFactory();
                    }
                };
        // The three fragment providers follow the same pattern, but their builders are keyed in
        // supportFragmentInjectorMap rather than activityInjectorMap.
        this.baseFragmentProvider =
                new Provider<BaseFragmentSubcomponent.BaseFragmentSubcomponentBuilder>() {
                    @Override
                    public BaseFragmentSubcomponent.BaseFragmentSubcomponentBuilder get() {
                        return new BaseFragmentInjectorFactory();
                    }
                };
        this.driverSearchFragmentProvider =
                new Provider<DriverSearchFragmentSubcomponent.Builder>() {
                    @Override
                    public DriverSearchFragmentSubcomponent.Builder get() {
                        return new DriverSearchInjectorFactory();
                    }
                };
        this.pickupFragmentProvider =
                new Provider<PickupFragmentSubcomponent.PickupFragmentSubcomponentBuilder>() {
                    @Override
                    public PickupFragmentSubcomponent.PickupFragmentSubcomponentBuilder get() {
                        return new PickupFragmentInjectorFactory();
                    }
                };
        // Kept so the provide methods can pass the module to the service factories after
        // initialize returns.
        this.networkModule = builder.appModule;
        // Must be assigned before the two providers below. They capture the current value of
        // okHttpClientFactory when they are created, so moving this line down would hand them null. It is
        // not memoized here, and it is only reached through those two providers.
        this.okHttpClientFactory = OkHttpClientFactory.create(builder.appModule);
        // DoubleCheck keeps the first Retrofit it builds. Every service drawn from
        // appRetrofitProvider therefore shares one instance for the life of this component, and
        // concurrent first calls still yield a single object.
        this.appRetrofitProvider =
                DoubleCheck.provider(
                        AppRetrofitFactory.create(builder.appModule, okHttpClientFactory));
        // A second Retrofit, memoized separately and built from the same module and okHttpClientFactory.
        // Only provideMapsApiService reads it; provideUserService and provideApiService both read
        // appRetrofitProvider.
        this.mapsRetrofitProvider =
                DoubleCheck.provider(
                        MapsRetrofitFactory.create(builder.appModule, okHttpClientFactory));
    }

    /**
     * The only member injection this component offers for the application. Activities and
     * fragments reach their injectors through the dispatchers installed here, not through methods
     * on this class.
     */
    @Override
    public void inject(BaseApplication application) {
        // The return value is dropped; the application is filled in place.
        injectApplication(application);
    }

    private BaseApplication injectApplication(BaseApplication instance) {
        // Each dispatcher is built once here and then held by the application. Activities and
        // fragments, by contrast, receive a new dispatcher every time they are injected.
        DaggerApplication_MembersInjector.injectActivityInjector(
                instance, activityInjector());
        // broadcastReceiverInjector, serviceInjector and contentProviderInjector are called only
        // from here, so each of those empty dispatchers exists once per injected application.
        DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(
                instance, broadcastReceiverInjector());
        // fragmentInjector is also called for every activity injection, so the application's
        // framework fragment dispatcher is a different object from each activity's.
        DaggerApplication_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
        DaggerApplication_MembersInjector.injectServiceInjector(instance, serviceInjector());
        DaggerApplication_MembersInjector.injectContentProviderInjector(
                instance, contentProviderInjector());
        // Marks the application as injected, so its own lazy injection check does not call inject
        // a second time. The five framework dispatchers are already in place by this point.
        DaggerApplication_MembersInjector.injectSetInjected(instance);
        // This members injector from the support package shares its simple name with the one used
        // above, hence the fully qualified call. It sets the dispatcher for android.support.v4
        // fragments, which is the only fragment dispatcher with entries.
        dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(
                instance, supportFragmentInjector());
        return instance;
    }

    /**
     * Called only through activityInjector, which injectApplication calls once for each
     * inject(BaseApplication). The values are the shared provider fields, so two assembled maps
     * differ only as objects.
     */
    private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
    activityInjectorMap() {
        // Keys must be the exact runtime class of the activity, because the dispatcher looks up
        // getClass(). An activity whose class is not listed is not matched through a parent
        // class's entry, and inject throws IllegalArgumentException for it. The BaseActivity entry
        // matches only instances whose class is exactly BaseActivity. The map is sized for exactly
        // these 19 entries. The raw Provider casts are needed because a Provider of one specific
        // builder type is not a Provider of AndroidInjector.Factory under Java generics. They hold
        // only while each builder is a factory for the class it is keyed under.
        return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(19)
                .put(com.bribelia.app.controller.base.BaseActivity.class, (Provider) baseActivityProvider)
                .put(MainActivity.class, (Provider) mainActivityProvider)
                .put(LoginActivity.class, (Provider) loginActivityProvider)
                .put(OTPActivity.class, (Provider) otpActivityProvider)
                .put(RegisterActivity.class, (Provider) registerActivityProvider)
                .put(MyBookingActivity.class, (Provider) myBookingActivityProvider)
                .put(BookingDetailActivity.class, (Provider) bookingDetailActivityProvider)
                .put(LegalActivity.class, (Provider) legalActivityProvider)
                .put(TermsAndConditionsActivity.class, (Provider) termsActivityProvider)
                .put(PrivacyPolicyActivity.class, (Provider) privacyPolicyActivityProvider)
                .put(AboutUsActivity.class, (Provider) aboutUsActivityProvider)
                .put(NewsActivity.class, (Provider) newsActivityProvider)
                .put(NewsDetailActivity.class, (Provider) newsDetailActivityProvider)
                .put(PickupActivity.class, (Provider) pickupActivityProvider)
                .put(DirectionActivity.class, (Provider) directionActivityProvider)
                .put(CallActivity.class, (Provider) callActivityProvider)
                .put(EmailLoginActivity.class, (Provider) emailLoginActivityProvider)
                .put(LauncherActivity.class, (Provider) launcherActivityProvider)
                .put(UpdateProfileActivity.class, (Provider) updateProfileActivityProvider)
                .build();
    }

    /**
     * The string-keyed map is empty, so lookup depends on the class-keyed map alone.
     */
    private DispatchingAndroidInjector<Activity> activityInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                activityInjectorMap(),
                Collections.<String, Provider<AndroidInjector.Factory<? extends Activity>>>emptyMap());
    }

    /**
     * No receivers are registered. Injecting any BroadcastReceiver through this dispatcher throws
     * IllegalArgumentException.
     */
    private DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                Collections
                        .<Class<? extends BroadcastReceiver>,
                                Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>
                                emptyMap(),
                Collections
                        .<String,
                                Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>
                                emptyMap());
    }

    /**
     * No framework fragments are registered. The dispatcher exists so the application and each
     * activity have a non-null injector, but injecting any framework Fragment through it throws.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
        // Called for the application and again for every activity injection, returning a new,
        // empty dispatcher each time.
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                Collections
                        .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
                                emptyMap(),
                Collections
                        .<String, Provider<AndroidInjector.Factory<? extends Fragment>>>
                                emptyMap());
    }

    /**
     * No services are registered, so injecting any Service through this dispatcher throws.
     */
    private DispatchingAndroidInjector<Service> serviceInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                Collections
                        .<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>
                                emptyMap(),
                Collections
                        .<String, Provider<AndroidInjector.Factory<? extends Service>>>
                                emptyMap());
    }

    /**
     * No content providers are registered, so injecting any ContentProvider through this
     * dispatcher throws.
     */
    private DispatchingAndroidInjector<ContentProvider> contentProviderInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                Collections
                        .<Class<? extends ContentProvider>,
                                Provider<AndroidInjector.Factory<? extends ContentProvider>>>
                                emptyMap(),
                Collections
                        .<String,
                                Provider<AndroidInjector.Factory<? extends ContentProvider>>>
                                emptyMap());
    }

    /**
     * Assembled anew by every supportFragmentInjector() call, which happens for the application
     * and for each activity and fragment injection. Adding a fragment takes a field, a provider in
     * initialize, a put here with the size raised, and its own builder and injector.
     */
    private Map<
            Class<? extends android.support.v4.app.Fragment>,
            Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>
    supportFragmentInjectorMap() {
        // Fragments are matched by exact runtime class, as activities are. The BaseFragment entry
        // does not cover subclasses such as DriverSearchFragment, which needs its own entry. Sized
        // for exactly these three entries.
        return MapBuilder
                .<
                        Class<? extends android.support.v4.app.Fragment>,
                        Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>newMapBuilder(
                        3)
                .put(BaseFragment.class, (Provider) baseFragmentProvider)
                .put(DriverSearchFragment.class, (Provider) driverSearchFragmentProvider)
                .put(PickupFragment.class, (Provider) pickupFragmentProvider)
                .build();
    }

    /**
     * Builds a new map and a new dispatcher on every call. The builder providers inside are the
     * shared fields, so only the map and dispatcher objects differ between callers.
     */
    private DispatchingAndroidInjector<android.support.v4.app.Fragment> supportFragmentInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                supportFragmentInjectorMap(),
                Collections
                        .<
                                String,
                                Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>
                                emptyMap());
    }


    /**
     * Nothing here caches the result. Each call goes back to UserServiceFactory, so every
     * activity injected through this method gets the UserService returned by that call, on top of
     * the shared appRetrofitProvider Retrofit. The first call is what forces that Retrofit to be
     * built.
     */
    private UserService provideUserService() {
        // The Retrofit argument is evaluated before UserServiceFactory.provide runs. The first
        // caller therefore pays for building it, and any failure inside AppRetrofitFactory
        // surfaces within that caller's injection.
        return UserServiceFactory.provide(
                this.networkModule, this.appRetrofitProvider.get());
    }


    /**
     * Reads the same Retrofit as provideUserService but serves it as an ApiService. The result is
     * not cached, so each caller gets whatever the factory returns on that call.
     */
    private ApiService provideApiService() {
        // Called by the MainActivity, MyBookingActivity, AboutUsActivity, NewsActivity,
        // DirectionActivity and DriverSearchFragment injections. For example, if MainActivity is
        // injected first, its provideUserService call builds the Retrofit, and its
        // provideApiService call right after it gets that same instance back from
        // appRetrofitProvider.
        return ApiServiceFactory.proxyProvideApiService(
                this.networkModule, this.appRetrofitProvider.get());
    }

    /**
     * The only reader of mapsRetrofitProvider. The second Retrofit is therefore built only when
     * DirectionActivity or DriverSearchFragment is first injected.
     */
    private MapsApiService provideMapsApiService() {
        // A failure while building the maps Retrofit can therefore appear only while one of those
        // two is being injected, and never during inject(BaseApplication).
        return MapsApiServiceFactory.provide(
                this.networkModule, this.mapsRetrofitProvider.get());
    }

    /**
     * Each build() makes a new component from the current fields. Calling build() twice gives two
     * components with separate Retrofits, and both share the one NetworkModule stored on the first
     * call.
     */
    private static final class Builder extends AppComponent.Builder {
        /**
         * When left null, build() stores a new NetworkModule here, and that instance is the one
         * every factory then receives.
         */
        private NetworkModule appModule;
        /**
         * Checked in build() only; the component is not given this reference.
         */
        private BaseApplication application;

        @Override
        public AppComponent build() {
            // When no module was supplied, a default NetworkModule is created here, before the
            // application check. The constructor therefore never sees a null module.
            if (appModule == null) {
                this.appModule = new NetworkModule();
            }
            if (application == null) {
                // Reached when seedInstance was never called. The message names the missing type
                // by its canonical class name.
                throw new IllegalStateException(BaseApplication.class.getCanonicalName() + " must be set");
            }
            // Passes this builder itself; the constructor reads only appModule from it.
            return new DaggerAppComponent(this);
        }

        @Override
        public void seedInstance(BaseApplication application) {
            // checkNotNull throws NullPointerException on null, so a null application is rejected
            // here rather than later at build().
            this.application = Preconditions.checkNotNull(application);
        }
    }

    /**
     * build() refuses to run until seedInstance has supplied a non-null activity. The same rule
     * applies to every builder below, each for its own activity or fragment type.
     */
    private final class MainInjectorFactory extends MainActivitySubcomponent.MainActivitySubcomponentBuilder {
        /**
         * Read only by the null check in build().
         */
        private MainActivity activity;

        @Override
        public MainActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
            }
            // Every build() returns a new injector, so calling it twice on one builder gives two
            // injectors for the same activity, both drawing on this component's providers.
            return new MainInjector(this);
        }

        @Override
        public void seedInstance(MainActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * The builder passed in is not read after build(). Injection relies only on the outer
     * component's providers, so all MainActivity instances share the same Retrofit.
     */
    private final class MainInjector implements MainActivitySubcomponent {
        @SuppressWarnings("unused")
        private MainInjector(MainInjectorFactory builder) {
        }

        /**
         * Besides both fragment dispatchers, MainActivity receives a UserService and an
         * ApiService, both over the appRetrofitProvider Retrofit.
         */
        private MainActivity injectMainActivity(MainActivity instance) {
            // The support dispatcher lets support fragments hosted by this activity find their
            // injectors. Each activity gets a new dispatcher instance.
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            // Activities get the framework fragment dispatcher as well. It has no entries, so it
            // only matters if a framework Fragment asks to be injected.
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            // The two services come from separate calls, one to UserServiceFactory and one to
            // ApiServiceFactory, and are set only after both fragment dispatchers are on the
            // activity.
            MainActivityInjector.injectService(instance, provideUserService());
            MainActivityInjector.injectLocationService(instance, provideApiService());
            return instance;
        }

        @Override
        public void inject(MainActivity activity) {
            // The dispatcher passes the same activity it seeded into the builder, so this argument
            // and the builder's field refer to one object.
            injectMainActivity(activity);
        }
    }

    /**
     * loginActivityProvider hands out a new one of these for each LoginActivity injection. The
     * dispatcher seeds it with the activity and calls build() straight away.
     */
    private final class LoginInjectorFactory extends LoginActivitySubcomponent.LoginActivitySubcomponentBuilder {
        private LoginActivity activity;

        @Override
        public LoginActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
            }
            return new LoginInjector(this);
        }

        @Override
        public void seedInstance(LoginActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class LoginInjector implements LoginActivitySubcomponent {
        @SuppressWarnings("unused")
        private LoginInjector(LoginInjectorFactory builder) {
        }

        /**
         * Receives only a UserService over appRetrofitProvider, in addition to the two fragment
         * dispatchers.
         */
        private LoginActivity injectLoginActivity(LoginActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            // Set after both dispatchers. If building the shared Retrofit throws inside
            // provideUserService, the activity keeps its dispatchers but gets no service.
            LoginActivityInjector.injectService(instance, provideUserService());
            return instance;
        }

        @Override
        public void inject(LoginActivity activity) {
            injectLoginActivity(activity);
        }
    }

    /**
     * Keyed under OTPActivity.class only, so an activity whose class extends OTPActivity finds no
     * entry and never reaches this builder.
     */
    private final class OTPInjectorFactory extends OtpActivitySubcomponent.OtpActivitySubcomponentBuilder {
        private OTPActivity activity;

        @Override
        public OtpActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(OTPActivity.class.getCanonicalName() + " must be set");
            }
            return new OTPInjector(this);
        }

        @Override
        public void seedInstance(OTPActivity activity) {
            // checkNotNull rejects a null activity at seeding, so the null check in build() fires
            // only when seedInstance was never called on this builder.
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class OTPInjector implements OtpActivitySubcomponent {
        @SuppressWarnings("unused")
        private OTPInjector(OTPInjectorFactory builder) {
        }

        /**
         * Receives only a UserService over appRetrofitProvider, in addition to the two fragment
         * dispatchers.
         */
        private OTPActivity injectOTPActivity(OTPActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            OTPActivityInjector.injectService(instance, provideUserService());
            return instance;
        }

        @Override
        public void inject(OTPActivity activity) {
            injectOTPActivity(activity);
        }
    }

    /**
     * One builder per RegisterActivity injection, obtained from registerActivityProvider.
     */
    private final class RegisterInjectorFactory extends RegisterActivitySubcomponent.Builder {
        private RegisterActivity activity;

        @Override
        public RegisterActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(RegisterActivity.class.getCanonicalName() + " must be set");
            }
            return new RegisterInjector(this);
        }

        @Override
        public void seedInstance(RegisterActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class RegisterInjector implements RegisterActivitySubcomponent {
        @SuppressWarnings("unused")
        private RegisterInjector(RegisterInjectorFactory builder) {
        }

        /**
         * Receives only a UserService over appRetrofitProvider, in addition to the two fragment
         * dispatchers.
         */
        private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            // Gets its own provideUserService call, so this field and the one on any other
            // activity each come from a separate factory call.
            RegisterActivityInjector.injectService(instance, provideUserService());
            return instance;
        }

        @Override
        public void inject(RegisterActivity activity) {
            injectRegisterActivity(activity);
        }
    }

    /**
     * Obtained from myBookingActivityProvider for each MyBookingActivity injection.
     */
    private final class MyBookingInjectorFactory extends MyBookingActivitySubcomponent.MyBookingActivitySubcomponentBuilder {
        private MyBookingActivity activity;

        @Override
        public MyBookingActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(MyBookingActivity.class.getCanonicalName() + " must be set");
            }
            return new MyBookingInjector(this);
        }

        @Override
        public void seedInstance(MyBookingActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class MyBookingInjector implements MyBookingActivitySubcomponent {
        @SuppressWarnings("unused")
        private MyBookingInjector(MyBookingInjectorFactory builder) {
        }

        /**
         * Receives only an ApiService over appRetrofitProvider, in addition to the two fragment
         * dispatchers.
         */
        private MyBookingActivity injectMyBookingActivity(MyBookingActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            // Uses provideApiService, not provideUserService, so this screen is handed no
            // UserService by this component.
            MyBookingActivityInjector.injectService(instance, provideApiService());
            return instance;
        }

        @Override
        public void inject(MyBookingActivity activity) {
            // The activity is filled in place, and the instance returned by
            // injectMyBookingActivity is not used.
            injectMyBookingActivity(activity);
        }
    }

    /**
     * Obtained from bookingDetailActivityProvider, one per BookingDetailActivity injection.
     */
    private final class BookingDetailInjectorFactory extends BookingDetailActivitySubcomponent.BookingDetailActivitySubcomponentBuilder {
        private BookingDetailActivity activity;

        @Override
        public BookingDetailActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(BookingDetailActivity.class.getCanonicalName() + " must be set");
            }
            return new BookingDetailInjector(this);
        }

        @Override
        public void seedInstance(BookingDetailActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class BookingDetailInjector implements BookingDetailActivitySubcomponent {
        @SuppressWarnings("unused")
        private BookingDetailInjector(BookingDetailInjectorFactory builder) {
        }

        /**
         * Receives only the two fragment dispatchers. Injecting this activity never causes a
         * Retrofit to be built.
         */
        private BookingDetailActivity injectBookingDetailActivity(BookingDetailActivity instance) {
            // Both dispatchers are the whole injection here; the activity gets new dispatcher
            // objects each time it is injected.
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            return instance;
        }

        @Override
        public void inject(BookingDetailActivity activity) {
            // Touches neither Retrofit provider, so injecting this activity before any other
            // leaves both Retrofits unbuilt.
            injectBookingDetailActivity(activity);
        }
    }

    /**
     * Obtained from legalActivityProvider; LegalActivity, TermsAndConditionsActivity and
     * PrivacyPolicyActivity each have their own key and builder, with none covering another.
     */
    private final class LegalInjectorFactory extends LegalActivitySubcomponent.LegalActivitySubcomponentBuilder {
        private LegalActivity activity;

        @Override
        public LegalActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(LegalActivity.class.getCanonicalName() + " must be set");
            }
            return new LegalInjector(this);
        }

        @Override
        public void seedInstance(LegalActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class LegalInjector implements LegalActivitySubcomponent {
        @SuppressWarnings("unused")
        private LegalInjector(LegalInjectorFactory builder) {
        }

        /**
         * Receives only the two fragment dispatchers, so no Retrofit is touched.
         */
        private LegalActivity injectLegalActivity(LegalActivity instance) {
            // The support dispatcher set here serves fragments hosted by this activity, through
            // the same three entries that every other activity's dispatcher carries.
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            return instance;
        }

        @Override
        public void inject(LegalActivity activity) {
            injectLegalActivity(activity);
        }
    }

    /**
     * Extends TermsAndConditionsSubcomponent.Builder; obtained from termsActivityProvider for each
     * TermsAndConditionsActivity injection.
     */
    private final class TermsInjectorFactory extends TermsAndConditionsSubcomponent.Builder {
        private TermsAndConditionsActivity activity;

        @Override
        public TermsAndConditionsSubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(TermsAndConditionsActivity.class.getCanonicalName() + " must be set");
            }
            return new TermsInjector(this);
        }

        @Override
        public void seedInstance(TermsAndConditionsActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class TermsInjector implements TermsAndConditionsSubcomponent {
        @SuppressWarnings("unused")
        private TermsInjector(TermsInjectorFactory builder) {
        }

        /**
         * Receives only the two fragment dispatchers, so no Retrofit is touched.
         */
        private TermsAndConditionsActivity injectTermsAndConditionsActivity(TermsAndConditionsActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            // The framework fragment dispatcher has no entries, so for this activity it matters
            // only if a framework Fragment asks to be injected.
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            return instance;
        }

        @Override
        public void inject(TermsAndConditionsActivity activity) {
            injectTermsAndConditionsActivity(activity);
        }
    }

    /**
     * Obtained from privacyPolicyActivityProvider, one per PrivacyPolicyActivity injection.
     */
    private final class PrivacyPolicyInjectorFactory extends PrivacyPolicyActivitySubcomponent.PrivacyPolicyActivitySubcomponentBuilder {
        private PrivacyPolicyActivity activity;

        @Override
        public PrivacyPolicyActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(PrivacyPolicyActivity.class.getCanonicalName() + " must be set");
            }
            return new PrivacyPolicyInjector(this);
        }

        @Override
        public void seedInstance(PrivacyPolicyActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class PrivacyPolicyInjector implements PrivacyPolicyActivitySubcomponent {
        @SuppressWarnings("unused")
        private PrivacyPolicyInjector(PrivacyPolicyInjectorFactory builder) {
        }

        /**
         * Receives only the two fragment dispatchers, so no Retrofit is touched.
         */
        private PrivacyPolicyActivity injectPrivacyPolicyActivity(PrivacyPolicyActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            return instance;
        }

        @Override
        public void inject(PrivacyPolicyActivity activity) {
            injectPrivacyPolicyActivity(activity);
        }
    }

    /**
     * Obtained from aboutUsActivityProvider, one per AboutUsActivity injection.
     */
    private final class AboutUsInjectorFactory extends AboutUsActivitySubcomponent.AboutUsActivitySubcomponentBuilder {
        private AboutUsActivity activity;

        @Override
        public AboutUsActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(AboutUsActivity.class.getCanonicalName() + " must be set");
            }
            return new AboutUsInjector(this);
        }

        @Override
        public void seedInstance(AboutUsActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class AboutUsInjector implements AboutUsActivitySubcomponent {
        @SuppressWarnings("unused")
        private AboutUsInjector(AboutUsInjectorFactory builder) {
        }

        /**
         * Receives only an ApiService over appRetrofitProvider, in addition to the two fragment
         * dispatchers.
         */
        private AboutUsActivity injectAboutUsActivity(AboutUsActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            // Shares the appRetrofitProvider Retrofit with every other ApiService and UserService
            // handed out by this component.
            AboutUsActivityInjector.injectService(instance, provideApiService());
            return instance;
        }

        @Override
        public void inject(AboutUsActivity activity) {
            injectAboutUsActivity(activity);
        }
    }

    /**
     * Obtained from newsActivityProvider, one per NewsActivity injection.
     */
    private final class NewsInjectorFactory extends NewsActivitySubcomponent.NewsActivitySubcomponentBuilder {
        private NewsActivity activity;

        @Override
        public NewsActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(NewsActivity.class.getCanonicalName() + " must be set");
            }
            return new NewsInjector(this);
        }

        @Override
        public void seedInstance(NewsActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class NewsInjector implements NewsActivitySubcomponent {
        @SuppressWarnings("unused")
        private NewsInjector(NewsInjectorFactory builder) {
        }

        /**
         * Receives only an ApiService over appRetrofitProvider, in addition to the two fragment
         * dispatchers.
         */
        private NewsActivity injectNewsActivity(NewsActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            // If NewsActivity is the first screen to need a service, this provideApiService call
            // is the one that builds the shared Retrofit.
            NewsActivityInjector.injectService(instance, provideApiService());
            return instance;
        }

        @Override
        public void inject(NewsActivity activity) {
            injectNewsActivity(activity);
        }
    }

    /**
     * Obtained from newsDetailActivityProvider. NewsDetailActivity gets no service, unlike
     * NewsActivity.
     */
    private final class NewsDetailInjectorFactory extends NewsDetailActivitySubcomponent.NewsDetailActivitySubcomponentBuilder {
        private NewsDetailActivity activity;

        @Override
        public NewsDetailActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(NewsDetailActivity.class.getCanonicalName() + " must be set");
            }
            return new NewsDetailInjector(this);
        }

        @Override
        public void seedInstance(NewsDetailActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class NewsDetailInjector implements NewsDetailActivitySubcomponent {
        @SuppressWarnings("unused")
        private NewsDetailInjector(NewsDetailInjectorFactory builder) {
        }

        /**
         * Receives only the two fragment dispatchers, so no Retrofit is touched.
         */
        private NewsDetailActivity injectNewsDetailActivity(NewsDetailActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            return instance;
        }

        @Override
        public void inject(NewsDetailActivity activity) {
            injectNewsDetailActivity(activity);
        }
    }

    /**
     * Obtained from launcherActivityProvider, one per LauncherActivity injection.
     */
    private final class LauncherInjectorFactory extends LauncherActivitySubcomponent.LauncherActivitySubcomponentBuilder {
        private LauncherActivity activity;

        @Override
        public LauncherActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(LauncherActivity.class.getCanonicalName() + " must be set");
            }
            return new LauncherInjector(this);
        }

        @Override
        public void seedInstance(LauncherActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class LauncherInjector implements LauncherActivitySubcomponent {
        @SuppressWarnings("unused")
        private LauncherInjector(LauncherInjectorFactory builder) {
        }

        /**
         * Receives only a UserService over appRetrofitProvider. If this is the first activity
         * injected, this call is where that Retrofit gets built.
         */
        private LauncherActivity injectLauncherActivity(LauncherActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            LauncherActivityInjector.injectService(instance, provideUserService());
            return instance;
        }

        @Override
        public void inject(LauncherActivity activity) {
            // Filled in place; nothing is kept by this injector after the call.
            injectLauncherActivity(activity);
        }
    }

    /**
     * Obtained from emailLoginActivityProvider, one per EmailLoginActivity injection.
     */
    private final class EmailLoginInjectorFactory extends EmailLoginActivitySubcomponent.EmailLoginActivitySubcomponentBuilder {
        private EmailLoginActivity activity;

        @Override
        public EmailLoginActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(EmailLoginActivity.class.getCanonicalName() + " must be set");
            }
            return new EmailLoginInjector(this);
        }

        @Override
        public void seedInstance(EmailLoginActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class EmailLoginInjector implements EmailLoginActivitySubcomponent {
        @SuppressWarnings("unused")
        private EmailLoginInjector(EmailLoginInjectorFactory builder) {
        }

        /**
         * Receives only a UserService over appRetrofitProvider, in addition to the two fragment
         * dispatchers.
         */
        private EmailLoginActivity injectEmailLoginActivity(EmailLoginActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            // Same wiring as LoginActivity, through EmailLoginActivityInjector instead of
            // LoginActivityInjector.
            EmailLoginActivityInjector.injectService(instance, provideUserService());
            return instance;
        }

        @Override
        public void inject(EmailLoginActivity activity) {
            injectEmailLoginActivity(activity);
        }
    }

    /**
     * Obtained from callActivityProvider, one per CallActivity injection.
     */
    private final class CallInjectorFactory extends CallActivitySubcomponent.CallActivitySubcomponentBuilder {
        private CallActivity activity;

        @Override
        public CallActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(CallActivity.class.getCanonicalName() + " must be set");
            }
            return new CallInjector(this);
        }

        @Override
        public void seedInstance(CallActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class CallInjector implements CallActivitySubcomponent {
        @SuppressWarnings("unused")
        private CallInjector(CallInjectorFactory builder) {
        }

        /**
         * Receives only the two fragment dispatchers, so no Retrofit is touched.
         */
        private CallActivity injectCallActivity(CallActivity instance) {
            // Only dispatchers are set, so neither Retrofit provider is read during this
            // injection.
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            return instance;
        }

        @Override
        public void inject(CallActivity activity) {
            injectCallActivity(activity);
        }
    }

    /**
     * Obtained from directionActivityProvider, one per DirectionActivity injection.
     */
    private final class DirectionInjectorFactory extends DirectionActivitySubcomponent.DirectionActivitySubcomponentBuilder {
        private DirectionActivity activity;

        @Override
        public DirectionActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(DirectionActivity.class.getCanonicalName() + " must be set");
            }
            return new DirectionInjector(this);
        }

        @Override
        public void seedInstance(DirectionActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class DirectionInjector implements DirectionActivitySubcomponent {
        @SuppressWarnings("unused")
        private DirectionInjector(DirectionInjectorFactory builder) {
        }

        /**
         * The only activity here that spans both Retrofits. The route service comes from
         * mapsRetrofitProvider and the location service from appRetrofitProvider, so the two fields do
         * not share a Retrofit.
         */
        private DirectionActivity injectDirectionActivity(DirectionActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            // The route service is set before the location service. If building the maps Retrofit
            // throws here, the location service is never set.
            DirectionActivityInjector.injectRouteService(instance, provideMapsApiService());
            // Its own provideApiService call, so this activity triggers both DoubleCheck providers
            // when it is the first to need each of them.
            DirectionActivityInjector.injectLocationService(instance, provideApiService());
            return instance;
        }

        @Override
        public void inject(DirectionActivity activity) {
            injectDirectionActivity(activity);
        }
    }

    /**
     * Obtained from pickupActivityProvider, one per PickupActivity injection.
     */
    private final class PickupInjectorFactory extends PickupActivitySubcomponent.PickupActivitySubcomponentBuilder {
        private PickupActivity activity;

        @Override
        public PickupActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(PickupActivity.class.getCanonicalName() + " must be set");
            }
            return new PickupInjector(this);
        }

        @Override
        public void seedInstance(PickupActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class PickupInjector implements PickupActivitySubcomponent {
        @SuppressWarnings("unused")
        private PickupInjector(PickupInjectorFactory builder) {
        }

        /**
         * Receives only the two fragment dispatchers. PickupFragment, which it may host, is served
         * by its own entry in the support fragment map.
         */
        private PickupActivity injectPickupActivity(PickupActivity instance) {
            // This dispatcher is what lets a hosted PickupFragment or DriverSearchFragment find
            // its entry.
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            return instance;
        }

        @Override
        public void inject(PickupActivity activity) {
            injectPickupActivity(activity);
        }
    }

    /**
     * Extends UpdateProfileSubcomponent.Builder; obtained from updateProfileActivityProvider for
     * each UpdateProfileActivity injection.
     */
    private final class UpdateProfileInjectorFactory extends UpdateProfileSubcomponent.Builder {
        private UpdateProfileActivity activity;

        @Override
        public UpdateProfileSubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(UpdateProfileActivity.class.getCanonicalName() + " must be set");
            }
            return new UpdateProfileInjector(this);
        }

        @Override
        public void seedInstance(UpdateProfileActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class UpdateProfileInjector implements UpdateProfileSubcomponent {
        @SuppressWarnings("unused")
        private UpdateProfileInjector(UpdateProfileInjectorFactory builder) {
        }

        /**
         * Receives only a UserService over appRetrofitProvider, in addition to the two fragment
         * dispatchers.
         */
        private UpdateProfileActivity injectUpdateProfileActivity(UpdateProfileActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            // Gets a UserService from its own provideUserService call, on the same Retrofit as
            // LoginActivity and RegisterActivity.
            UpdateProfileActivityInjector.injectService(instance, provideUserService());
            return instance;
        }

        @Override
        public void inject(UpdateProfileActivity activity) {
            injectUpdateProfileActivity(activity);
        }
    }

    /**
     * Serves the BaseFragment key in supportFragmentInjectorMap. Only fragments whose runtime
     * class is exactly BaseFragment reach it.
     */
    private final class BaseFragmentInjectorFactory extends BaseFragmentSubcomponent.BaseFragmentSubcomponentBuilder {
        /**
         * Read only by the null check in build(); BaseFragmentInjector does not keep it.
         */
        private BaseFragment fragment;

        @Override
        public BaseFragmentSubcomponent build() {
            if (fragment == null) {
                throw new IllegalStateException(BaseFragment.class.getCanonicalName() + " must be set");
            }
            return new BaseFragmentInjector(this);
        }

        @Override
        public void seedInstance(BaseFragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
        }
    }

    private final class BaseFragmentInjector implements BaseFragmentSubcomponent {
        @SuppressWarnings("unused")
        private BaseFragmentInjector(BaseFragmentInjectorFactory builder) {
        }

        /**
         * A support fragment gets only a child fragment dispatcher, so fragments nested inside it
         * can be injected. No framework dispatcher and no services are set here.
         */
        private BaseFragment injectBaseFragment(BaseFragment instance) {
            // The child dispatcher is a new object for each fragment injected, built from the same
            // three-entry map as every other one.
            DaggerFragment_MembersInjector.injectChildFragmentInjector(
                    instance,
                    supportFragmentInjector());
            return instance;
        }

        @Override
        public void inject(BaseFragment fragment) {
            // Called by the dispatcher that looked up BaseFragment.class, with the fragment seeded
            // into the builder just before.
            injectBaseFragment(fragment);
        }
    }

    /**
     * Declared ahead of its builder, PickupFragmentInjectorFactory. It serves the PickupFragment key.
     */
    private final class PickupFragmentInjector implements PickupFragmentSubcomponent {
        /**
         * The builder parameter is never read, so this injector carries no per-fragment state.
         */
        @SuppressWarnings("unused")
        private PickupFragmentInjector(PickupFragmentInjectorFactory builder) {
        }

        /**
         * Sets only the child fragment dispatcher. PickupFragment receives no Retrofit-backed
         * services here.
         */
        private PickupFragment injectPickupFragment(PickupFragment instance) {
            // The only member set on PickupFragment, a child dispatcher for fragments nested
            // inside it.
            DaggerFragment_MembersInjector.injectChildFragmentInjector(
                    instance,
                    supportFragmentInjector());
            return instance;
        }

        @Override
        public void inject(PickupFragment fragment) {
            injectPickupFragment(fragment);
        }
    }

    /**
     * Serves the DriverSearchFragment key in supportFragmentInjectorMap.
     */
    private final class DriverSearchInjectorFactory
            extends DriverSearchFragmentSubcomponent.Builder {
        /**
         * Read only by the null check in build(); DriverSearchInjector does not keep it.
         */
        private DriverSearchFragment fragment;

        @Override
        public DriverSearchFragmentSubcomponent build() {
            if (fragment == null) {
                throw new IllegalStateException(DriverSearchFragment.class.getCanonicalName() + " must be set");
            }
            // A new injector for each build(); it holds nothing and reads both Retrofit providers
            // through the outer component.
            return new DriverSearchInjector(this);
        }

        @Override
        public void seedInstance(DriverSearchFragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * The only fragment injector here that adds services beyond the child fragment dispatcher.
     */
    private final class DriverSearchInjector implements DriverSearchFragmentSubcomponent {
        /**
         * Its constructor ignores the builder, like every injector in this component.
         */
        @SuppressWarnings("unused")
        private DriverSearchInjector(DriverSearchInjectorFactory builder) {
        }

        /**
         * Like DirectionActivity, this fragment draws from both Retrofits. The listener is a
         * MapsApiService over mapsRetrofitProvider, and the service is an ApiService over
         * appRetrofitProvider.
         */
        private DriverSearchFragment injectInstance(DriverSearchFragment instance) {
            DaggerFragment_MembersInjector.injectChildFragmentInjector(
                    instance,
                    supportFragmentInjector());
            // The listener is set before the service, so a failure building the maps Retrofit
            // leaves the service unset. Both are set after the child dispatcher.
            ViewModelInjector.injectListener(instance, provideMapsApiService());
            ViewModelInjector.injectService(instance, provideApiService());
            return instance;
        }

        @Override
        public void inject(DriverSearchFragment fragment) {
            // Calls injectInstance, which, unlike the other injectors, is not named after the
            // fragment type.
            injectInstance(fragment);
        }
    }

    /**
     * Serves the PickupFragment key in supportFragmentInjectorMap.
     */
    private final class PickupFragmentInjectorFactory extends PickupFragmentSubcomponent.PickupFragmentSubcomponentBuilder {
        private PickupFragment fragment;

        @Override
        public PickupFragmentSubcomponent build() {
            if (fragment == null) {
                throw new IllegalStateException(PickupFragment.class.getCanonicalName() + " must be set");
            }
            // Builds a PickupFragmentInjector, the class declared earlier in this component.
            return new PickupFragmentInjector(this);
        }

        @Override
        public void seedInstance(PickupFragment fragment) {
            // checkNotNull throws NullPointerException on null, so a null fragment never reaches
            // build().
            this.fragment = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Serves the BaseActivity key in activityInjectorMap, through the baseActivityProvider field.
     */
    private final class BaseActivityInjectorFactory extends BaseActivitySubcomponent.BaseActivitySubcomponentBuilder {
        /**
         * Read only by the null check in build(); BaseActivityInjector does not keep it.
         */
        private BaseActivity activity;

        @Override
        public BaseActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(BaseActivity.class.getCanonicalName() + " must be set");
            }
            // A new injector for each build(), stateless like the others.
            return new BaseActivityInjector(this);
        }

        @Override
        public void seedInstance(BaseActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class BaseActivityInjector implements BaseActivitySubcomponent {
        @SuppressWarnings("unused")
        private BaseActivityInjector(BaseActivityInjectorFactory builder) {
        }

        /**
         * Receives only the two fragment dispatchers. Activities whose class is a subclass of
         * BaseActivity are injected through their own entries, not this one.
         */
        private BaseActivity injectBaseActivity(BaseActivity instance) {
            // The same two dispatchers every activity gets; no provide method is called, so
            // neither Retrofit is built here.
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                    instance,
                    supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());

            return instance;
        }

        @Override
        public void inject(BaseActivity activity) {
            injectBaseActivity(activity);
        }
    }
}
