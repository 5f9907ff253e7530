/*
 * Builds the app's object graph with Dagger: the static factory checks a Context and a
 * MelonModsConfig, then one AppComponentImpl assigns every provider once in its constructor.
 * Shared objects such as preferences, the event flow, the network stack, the in-memory storages,
 * the analytics sender, ViewModelFactory and ViewModelsInjector are wrapped in DoubleCheck, so
 * each is built lazily and at most once per component. View model providers are left unwrapped, so
 * each get() yields a new instance. Plain view models go into one class-keyed map read by
 * ViewModelFactory, and three view-model factory interfaces go into a second map; both feed the
 * ViewModelsInjector handed to callers.
 */
package melon.mods.core.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.serialization.json.Json;

import melon.mods.core.analytics.Analytics;
import melon.mods.core.analytics.AnalyticsSender;
import melon.mods.core.analytics.Analytics_Factory;
import melon.mods.core.debug.Debug;
import melon.mods.core.debug.MelonModsConfig;
import melon.mods.core.di.module.AppModule;
import melon.mods.core.di.module.AppModule_ProvideFcmUseCaseFactory;
import melon.mods.core.di.module.AppModule_ProvideMainPreferenceStorageFactory;
import melon.mods.core.di.module.AppModule_ProvideSharedEventsFactory;
import melon.mods.core.di.module.AppModule_ProvideSubscriptionsHelperFactory;
import melon.mods.core.di.module.NetworkModule;
import melon.mods.core.di.module.NetworkModule_ProvideJsonFactory;
import melon.mods.core.di.module.NetworkModule_ProvideOkHttpFactory;
import melon.mods.core.di.module.NetworkModule_ProvideRetrofitFactory;
import melon.mods.core.di.viewmodel.ViewModelFactory;
import melon.mods.core.di.viewmodel.ViewModelFactory_Factory;
import melon.mods.core.di.viewmodel.ViewModelsInjector;
import melon.mods.core.di.viewmodel.ViewModelsInjector_Factory;
import melon.mods.core.persist.preferences.MainPreference;
import melon.mods.core.presentation.event.Event;
import melon.mods.core.ui.permission.PermissionChecker;
import melon.mods.core.ui.permission.PermissionChecker_Factory;
import melon.mods.core.util.SubscriptionsHelper;
import melon.mods.feature.add.presentation.AddModViewModel;
import melon.mods.feature.add.presentation.AddModViewModel_Factory;
import melon.mods.feature.add.presentation.SuccessSheetViewModel;
import melon.mods.feature.add.presentation.SuccessSheetViewModel_Factory;
import melon.mods.feature.info.presentation.DisclaimerViewModel;
import melon.mods.feature.info.presentation.DisclaimerViewModel_Factory;
import melon.mods.feature.main.data.MainApi;
import melon.mods.feature.main.data.MainDataRepository;
import melon.mods.feature.main.data.MainDataRepository_Factory;
import melon.mods.feature.main.data.ModsInMemoryStorage_Factory;
import melon.mods.feature.main.data.SubscriptionInMemoryStorage_Factory;
import melon.mods.feature.main.di.MainScreenModule_Companion_ProvideMainApiFactory;
import melon.mods.feature.main.domain.FcmUseCase;
import melon.mods.feature.main.domain.ModsStorage;
import melon.mods.feature.main.domain.ModsUseCase;
import melon.mods.feature.main.domain.ModsUseCase_Factory;
import melon.mods.feature.main.domain.SubscriptionStorage;
import melon.mods.feature.main.presentation.ActivityViewModel;
import melon.mods.feature.main.presentation.ActivityViewModel_Factory;
import melon.mods.feature.main.presentation.DeepLinksHandler;
import melon.mods.feature.main.presentation.DeepLinksHandler_Factory;
import melon.mods.feature.main.presentation.HelpSheetViewModel;
import melon.mods.feature.main.presentation.HelpSheetViewModel_Factory;
import melon.mods.feature.main.presentation.ImageViewModel;
import melon.mods.feature.main.presentation.ImageViewModel_Factory;
import melon.mods.feature.main.presentation.ImageViewModel_Factory_Impl;
import melon.mods.feature.main.presentation.IntroViewModel;
import melon.mods.feature.main.presentation.IntroViewModel_Factory;
import melon.mods.feature.main.presentation.MainScreenViewModel;
import melon.mods.feature.main.presentation.MainScreenViewModel_Factory;
import melon.mods.feature.main.presentation.ModViewModel;
import melon.mods.feature.main.presentation.ModViewModel_Factory;
import melon.mods.feature.main.presentation.ModViewModel_Factory_Impl;
import melon.mods.feature.main.presentation.ModsListViewModel;
import melon.mods.feature.main.presentation.ModsListViewModel_Factory;
import melon.mods.feature.main.presentation.SubscriptionScreenViewModel;
import melon.mods.feature.main.presentation.SubscriptionScreenViewModel_Factory;
import melon.mods.feature.main.presentation.VideoViewModel;
import melon.mods.feature.main.presentation.VideoViewModel_Factory;
import melon.mods.feature.main.presentation.VideoViewModel_Factory_Impl;
import melon.mods.feature.request.presentation.RequestViewModel;
import melon.mods.feature.request.presentation.RequestViewModel_Factory;
import melon.mods.feature.search.presentation.SearchViewModel;
import melon.mods.feature.search.presentation.SearchViewModel_Factory;
import melon.mods.feature.youtube.presentation.VideosListViewModel;
import melon.mods.feature.youtube.presentation.VideosListViewModel_Factory;
import melon.mods.feature.youtube.presentation.YoutubeViewModel;
import melon.mods.feature.youtube.presentation.YoutubeViewModel_Factory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds no state of its own; it only exposes the factory that creates component instances.
 */
public final class DaggerAppComponent {
  /**
   * The private constructor leaves factory() as the only entry point.
   */
  private DaggerAppComponent() {
  }

  /**
   * Each Factory, and each create call on it, builds an independent graph, so the
   * DoubleCheck-scoped objects are single per component, not per process.
   */
  public static AppComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements AppComponent.Factory {
    @Override
    public AppComponent create(Context context, MelonModsConfig config) {
      // Dagger's checkNotNull throws NullPointerException here, so a null Context or config fails
      // at creation rather than later on the first get().
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(config);
      // Both modules are created here, not supplied by the caller.
      return new AppComponentImpl(new AppModule(), new NetworkModule(), context, config);
    }
  }

  /**
   * All provider fields are assigned once in initialize and then only read, so the graph's shape
   * is fixed once construction finishes.
   */
  private static final class AppComponentImpl implements AppComponent {
    /**
     * Kept as a field because getFcmUseCase calls a module method directly at request time,
     * outside initialize.
     */
    private final AppModule appModule;

    private final AppComponentImpl appComponentImpl = this;

    private Provider<MainPreference> provideMainPreferenceStorageProvider;

    private Provider<Context> contextProvider;

    private Provider<ActivityViewModel> activityViewModelProvider;

    private Provider<MutableSharedFlow<Event>> provideSharedEventsProvider;

    private Provider<DeepLinksHandler> deepLinksHandlerProvider;

    private Provider<MainScreenViewModel> mainScreenViewModelProvider;

    private Provider<MelonModsConfig> configProvider;

    private Provider<Analytics> analyticsProvider;

    private Provider<AnalyticsSender> bindAnalyticsSenderProvider;

    private Provider<SubscriptionsHelper> provideSubscriptionsHelperProvider;

    private Provider<SubscriptionStorage> bindSubscriptionStorageProvider;

    private Provider<PermissionChecker> permissionCheckerProvider;

    private Provider<OkHttpClient> provideOkHttpProvider;

    private Provider<Json> provideJsonProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<MainApi> provideMainApiProvider;

    private Provider<ModsStorage> bindModsStorageProvider;

    private Provider<MainDataRepository> mainDataRepositoryProvider;

    private Provider<ModsUseCase> modsUseCaseProvider;

    private Provider<ModsListViewModel> modsListViewModelProvider;

    private Provider<VideosListViewModel> videosListViewModelProvider;

    private Provider<AddModViewModel> addModViewModelProvider;

    private Provider<SuccessSheetViewModel> successSheetViewModelProvider;

    private Provider<SubscriptionScreenViewModel> subscriptionScreenViewModelProvider;

    private Provider<HelpSheetViewModel> helpSheetViewModelProvider;

    private Provider<IntroViewModel> introViewModelProvider;

    private Provider<RequestViewModel> requestViewModelProvider;

    private Provider<DisclaimerViewModel> disclaimerViewModelProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    /**
     * Keys are view model classes and values are providers, so no view model exists until
     * something asks for one.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Typed as the concrete factory because ModViewModel_Factory_Impl.create takes this type, not
     * a plain Provider.
     */
    private ModViewModel_Factory modViewModelProvider;

    private Provider<ModViewModel.Factory> modViewModelFactoryProvider;

    private ImageViewModel_Factory imageViewModelProvider;

    private Provider<ImageViewModel.Factory> imageViewModelFactoryProvider;

    private VideoViewModel_Factory videoViewModelProvider;

    private Provider<VideoViewModel.Factory> videoViewModelFactoryProvider;

    /**
     * Keys are the factory interfaces of ModViewModel, ImageViewModel and VideoViewModel, not view
     * model classes.
     */
    private Provider<Map<Class<?>, Provider<Object>>> mapOfClassOfAndProviderOfObjectProvider;

    private Provider<ViewModelsInjector> viewModelsInjectorProvider;

    private AppComponentImpl(AppModule appModuleParam, NetworkModule networkModuleParam,
        Context contextParam, MelonModsConfig configParam) {
      this.appModule = appModuleParam;

      // The component is fully wired when the constructor returns, so the accessor methods may be
      // called straight away.
      initialize(appModuleParam, networkModuleParam, contextParam, configParam);

    }

    /**
     * Order matters: each field must be assigned before a later line passes it on, or the consumer
     * would capture null. For example deepLinksHandlerProvider is set first because
     * ActivityViewModel and MainScreenViewModel both take it.
     */
    private void initialize(final AppModule appModuleParam, final NetworkModule networkModuleParam,
        final Context contextParam, final MelonModsConfig configParam) {
      // Scoped with DoubleCheck, so ActivityViewModel and MainScreenViewModel receive the same
      // DeepLinksHandler instance.
      this.deepLinksHandlerProvider = DoubleCheck.provider(DeepLinksHandler_Factory.create());
      // InstanceFactory wraps the existing object, so every get() returns the very Context passed
      // to create.
      this.contextProvider = InstanceFactory.create(contextParam);
      // Preferences are built once from the Context on first use, then shared by the activity,
      // list and video view models, the use case and FcmUseCase.
      this.provideMainPreferenceStorageProvider = DoubleCheck.provider(AppModule_ProvideMainPreferenceStorageFactory.create(appModuleParam, contextProvider));
      this.activityViewModelProvider = ActivityViewModel_Factory.create(deepLinksHandlerProvider, provideMainPreferenceStorageProvider);
      this.provideSharedEventsProvider = DoubleCheck.provider(AppModule_ProvideSharedEventsFactory.create(appModuleParam));
      this.mainScreenViewModelProvider = MainScreenViewModel_Factory.create(provideSharedEventsProvider, deepLinksHandlerProvider);
      this.configProvider = InstanceFactory.create(configParam);
      // Left unscoped on its own, but it is only reached through the scoped binding below.
      this.analyticsProvider = Analytics_Factory.create(configProvider);
      // Binding AnalyticsSender to the scoped wrapper makes every consumer share one Analytics
      // object; the raw cast is needed because Java generics do not treat Provider<Analytics> as
      // Provider<AnalyticsSender>.
      this.bindAnalyticsSenderProvider = DoubleCheck.provider((Provider) analyticsProvider);
      this.provideSubscriptionsHelperProvider = DoubleCheck.provider(AppModule_ProvideSubscriptionsHelperFactory.create(appModuleParam, contextProvider));
      // The same raw-cast pattern binds the single in-memory storage to the SubscriptionStorage
      // type.
      this.bindSubscriptionStorageProvider = DoubleCheck.provider((Provider) SubscriptionInMemoryStorage_Factory.create());
      // Unscoped, so each view model that takes a PermissionChecker gets its own instance built
      // from the shared Context.
      this.permissionCheckerProvider = PermissionChecker_Factory.create(contextProvider);
      // The network chain runs OkHttpClient and Json into Retrofit, then Retrofit into MainApi;
      // each is scoped and lazy, so nothing network-related is built until a consumer first asks.
      this.provideOkHttpProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpFactory.create(networkModuleParam));
      this.provideJsonProvider = DoubleCheck.provider(NetworkModule_ProvideJsonFactory.create(networkModuleParam));
      this.provideRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(networkModuleParam, provideOkHttpProvider, provideJsonProvider));
      this.provideMainApiProvider = DoubleCheck.provider(MainScreenModule_Companion_ProvideMainApiFactory.create(provideRetrofitProvider));
      // One in-memory ModsStorage per component, so data stored in it is seen by every repository
      // instance.
      this.bindModsStorageProvider = DoubleCheck.provider((Provider) ModsInMemoryStorage_Factory.create());
      // Unscoped: each ModsUseCase gets a new repository, but all share the single MainApi and
      // ModsStorage.
      this.mainDataRepositoryProvider = MainDataRepository_Factory.create(provideMainApiProvider, bindModsStorageProvider);
      // The raw cast adapts the repository provider to the parameter type
      // ModsUseCase_Factory.create expects; the use case itself is unscoped, so each view model
      // gets its own.
      this.modsUseCaseProvider = ModsUseCase_Factory.create((Provider) mainDataRepositoryProvider, provideMainPreferenceStorageProvider);
      // Takes six dependencies, more than any other view model here; all but the permission
      // checker and the use case are scoped singletons.
      this.modsListViewModelProvider = ModsListViewModel_Factory.create(bindAnalyticsSenderProvider, provideMainPreferenceStorageProvider, provideSubscriptionsHelperProvider, bindSubscriptionStorageProvider, permissionCheckerProvider, modsUseCaseProvider);
      this.videosListViewModelProvider = VideosListViewModel_Factory.create(provideMainPreferenceStorageProvider, modsUseCaseProvider, bindAnalyticsSenderProvider, bindSubscriptionStorageProvider);
      this.addModViewModelProvider = AddModViewModel_Factory.create(bindAnalyticsSenderProvider, modsUseCaseProvider);
      this.successSheetViewModelProvider = SuccessSheetViewModel_Factory.create(bindAnalyticsSenderProvider);
      this.subscriptionScreenViewModelProvider = SubscriptionScreenViewModel_Factory.create(bindAnalyticsSenderProvider, provideSubscriptionsHelperProvider);
      this.helpSheetViewModelProvider = HelpSheetViewModel_Factory.create(bindAnalyticsSenderProvider);
      this.introViewModelProvider = IntroViewModel_Factory.create(bindAnalyticsSenderProvider);
      this.requestViewModelProvider = RequestViewModel_Factory.create(bindAnalyticsSenderProvider, modsUseCaseProvider);
      this.disclaimerViewModelProvider = DisclaimerViewModel_Factory.create(bindAnalyticsSenderProvider, bindSubscriptionStorageProvider);
      this.searchViewModelProvider = SearchViewModel_Factory.create(modsUseCaseProvider, bindSubscriptionStorageProvider, bindAnalyticsSenderProvider);
      // builder(13) matches the thirteen put calls. YoutubeViewModel's provider is created inline
      // because nothing else uses it. The raw casts let each typed provider sit under the shared
      // Provider<ViewModel> value type.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(13).put(ActivityViewModel.class, (Provider) activityViewModelProvider).put(MainScreenViewModel.class, (Provider) mainScreenViewModelProvider).put(ModsListViewModel.class, (Provider) modsListViewModelProvider).put(VideosListViewModel.class, (Provider) videosListViewModelProvider).put(YoutubeViewModel.class, (Provider) YoutubeViewModel_Factory.create()).put(AddModViewModel.class, (Provider) addModViewModelProvider).put(SuccessSheetViewModel.class, (Provider) successSheetViewModelProvider).put(SubscriptionScreenViewModel.class, (Provider) subscriptionScreenViewModelProvider).put(HelpSheetViewModel.class, (Provider) helpSheetViewModelProvider).put(IntroViewModel.class, (Provider) introViewModelProvider).put(RequestViewModel.class, (Provider) requestViewModelProvider).put(DisclaimerViewModel.class, (Provider) disclaimerViewModelProvider).put(SearchViewModel.class, (Provider) searchViewModelProvider).build();
      // The factory is scoped, but the map holds providers, so each view model it creates is still
      // a fresh instance.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
      // ModViewModel gets the Context, analytics, use case, permission checker and subscription
      // storage from the graph.
      this.modViewModelProvider = ModViewModel_Factory.create(contextProvider, bindAnalyticsSenderProvider, modsUseCaseProvider, permissionCheckerProvider, bindSubscriptionStorageProvider);
      // The _Impl class adapts the plain factory to the ModViewModel.Factory interface that
      // callers look up in the second map; the image and video pairs below follow the same pattern
      // with only analytics injected.
      this.modViewModelFactoryProvider = ModViewModel_Factory_Impl.create(modViewModelProvider);
      this.imageViewModelProvider = ImageViewModel_Factory.create(bindAnalyticsSenderProvider);
      this.imageViewModelFactoryProvider = ImageViewModel_Factory_Impl.create(imageViewModelProvider);
      this.videoViewModelProvider = VideoViewModel_Factory.create(bindAnalyticsSenderProvider);
      this.videoViewModelFactoryProvider = VideoViewModel_Factory_Impl.create(videoViewModelProvider);
      // builder(3) matches the three factory interfaces; each factory is an unscoped provider.
      this.mapOfClassOfAndProviderOfObjectProvider = MapProviderFactory.<Class<?>, Object>builder(3).put(ModViewModel.Factory.class, (Provider) modViewModelFactoryProvider).put(ImageViewModel.Factory.class, (Provider) imageViewModelFactoryProvider).put(VideoViewModel.Factory.class, (Provider) videoViewModelFactoryProvider).build();
      // Reads both maps, so it must be assigned last, after every provider they hold.
      this.viewModelsInjectorProvider = DoubleCheck.provider(ViewModelsInjector_Factory.create(viewModelFactoryProvider, mapOfClassOfAndProviderOfObjectProvider));
    }

    @Override
    public ViewModelsInjector getViewModelsInjector() {
      // Scoped, so repeated calls on one component return the same injector.
      return viewModelsInjectorProvider.get();
    }

    @Override
    public Debug getDebug() {
      // Built with new on each call and not held by the graph, so two calls give two instances.
      return new Debug();
    }

    @Override
    public AnalyticsSender getAnalytics() {
      // Returns the shared AnalyticsSender, the same Analytics object the view models received.
      return bindAnalyticsSenderProvider.get();
    }

    @Override
    public FcmUseCase getFcmUseCase() {
      // Builds a new FcmUseCase on each call through the module's static method, while passing the
      // shared preference storage; the first call may be what creates that storage.
      return AppModule_ProvideFcmUseCaseFactory.provideFcmUseCase(appModule, provideMainPreferenceStorageProvider.get());
    }
  }
}
