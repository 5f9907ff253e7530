/*
 * Exposes MainScreenModule.Companion.provideMainApi as a Dagger factory. get() takes a Retrofit
 * from its provider and passes it to that module method, which returns the MainApi.
 */
package melon.mods.feature.main.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melon.mods.feature.main.data.MainApi;

import retrofit2.Retrofit;

public final class MainScreenModule_Companion_ProvideMainApiFactory implements Factory<MainApi> {
  private final Provider<Retrofit> retrofitProvider;

  public MainScreenModule_Companion_ProvideMainApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MainApi get() {
    return provideMainApi(retrofitProvider.get());
  }

  public static MainScreenModule_Companion_ProvideMainApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new MainScreenModule_Companion_ProvideMainApiFactory(retrofitProvider);
  }

  public static MainApi provideMainApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a null MainApi fails
    // here rather than later where it is used.
    return Preconditions.checkNotNullFromProvides(MainScreenModule.Companion.provideMainApi(retrofit));
  }
}
