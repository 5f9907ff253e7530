/*
 * Builds ImageViewModel objects from an image URL given at call time plus an AnalyticsSender from
 * the graph. Because get needs that URL, the class does not implement Factory;
 * ImageViewModel_Factory_Impl adapts it to ImageViewModel.Factory.
 */
package melon.mods.feature.main.presentation;

import javax.inject.Provider;

import melon.mods.core.analytics.AnalyticsSender;

public final class ImageViewModel_Factory {
  private final Provider<AnalyticsSender> senderProvider;

  public ImageViewModel_Factory(Provider<AnalyticsSender> senderProvider) {
    this.senderProvider = senderProvider;
  }

  public ImageViewModel get(String imageUrl) {
    // imageUrl is passed through unchecked, null or empty included.
    return newInstance(imageUrl, senderProvider.get());
  }

  public static ImageViewModel_Factory create(Provider<AnalyticsSender> senderProvider) {
    return new ImageViewModel_Factory(senderProvider);
  }

  public static ImageViewModel newInstance(String imageUrl, AnalyticsSender sender) {
    return new ImageViewModel(imageUrl, sender);
  }
}
