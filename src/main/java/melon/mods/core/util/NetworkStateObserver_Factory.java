/*
 * Creates NetworkStateObserver objects on demand. The factory keeps only a Context provider, and
 * each get() asks it for a Context and passes the result to a new NetworkStateObserver, so nothing
 * is cached between calls.
 */
package melon.mods.core.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkStateObserver_Factory implements Factory<NetworkStateObserver> {
  private final Provider<Context> contextProvider;

  public NetworkStateObserver_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkStateObserver get() {
    return newInstance(contextProvider.get());
  }

  public static NetworkStateObserver_Factory create(Provider<Context> contextProvider) {
    return new NetworkStateObserver_Factory(contextProvider);
  }

  public static NetworkStateObserver newInstance(Context context) {
    return new NetworkStateObserver(context);
  }
}
