/*
 * Builds VideoViewModel objects from a video URL given at call time plus an AnalyticsSender from
 * the graph. Because get needs the URL, the class does not implement Factory;
 * VideoViewModel_Factory_Impl adapts it to VideoViewModel.Factory.
 */
package melon.mods.feature.main.presentation;

import javax.inject.Provider;

import melon.mods.core.analytics.AnalyticsSender;

public final class VideoViewModel_Factory {
  private final Provider<AnalyticsSender> senderProvider;

  public VideoViewModel_Factory(Provider<AnalyticsSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  public VideoViewModel get(String videoUrl) {
    // videoUrl is passed through unchecked, null or empty included.
    return newInstance(videoUrl, senderProvider.get());
  }

  public static VideoViewModel_Factory create(Provider<AnalyticsSender> senderProvider) {
    return new VideoViewModel_Factory(senderProvider);
  }

  public static VideoViewModel newInstance(String videoUrl, AnalyticsSender sender) {
    return new VideoViewModel(videoUrl, sender);
  }
}
