/*
 * Hands out YoutubeViewModel instances that need no dependencies. The create method returns one
 * shared factory from a holder class, which is first loaded when create runs, while get builds a
 * new view model on every call.
 */
package melon.mods.feature.youtube.presentation;

import dagger.internal.Factory;

public final class YoutubeViewModel_Factory implements Factory<YoutubeViewModel> {
  @Override
  public YoutubeViewModel get() {
    return newInstance();
  }

  public static YoutubeViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static YoutubeViewModel newInstance() {
    return new YoutubeViewModel();
  }

  private static final class InstanceHolder {
    private static final YoutubeViewModel_Factory INSTANCE = new YoutubeViewModel_Factory();
  }
}
