/*
 * Supplies the OkHttpClient built by NetworkModule.provideOkHttp and fails at once if the module
 * returns null. The Retrofit factory in this package takes an OkHttpClient provider.
 */
package melon.mods.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public NetworkModule_ProvideOkHttpFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // The module is called again on every get(), so any reuse of one client comes from the module
    // or from outside this class.
    return provideOkHttp(module);
  }

  public static NetworkModule_ProvideOkHttpFactory create(NetworkModule module) {
    return new NetworkModule_ProvideOkHttpFactory(module);
  }

  public static OkHttpClient provideOkHttp(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttp());
  }
}
