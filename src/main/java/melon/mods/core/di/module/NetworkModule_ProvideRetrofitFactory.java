/*
 * Builds the Retrofit instance from two inputs, an OkHttpClient and a Json, each taken from its
 * own provider and passed to NetworkModule.provideRetrofit. get() resolves both providers and
 * delegates to the static provideRetrofit, which adds the null check. create() only stores the
 * module and the providers.
 */
package melon.mods.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Json> jsonProvider;

  public NetworkModule_ProvideRetrofitFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Json> jsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments from left to right, so the OkHttpClient provider is called before
    // the Json provider, and both are resolved on every get().
    return provideRetrofit(module, okHttpClientProvider.get(), jsonProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Json> jsonProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, okHttpClientProvider, jsonProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, OkHttpClient okHttpClient,
      Json json) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(okHttpClient, json));
  }
}
