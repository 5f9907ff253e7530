/*
 * Adapts ImageViewModel_Factory to ImageViewModel.Factory, so callers pass only the image URL and
 * the sender is filled in from the graph.
 */
package melon.mods.feature.main.presentation;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ImageViewModel_Factory_Impl implements ImageViewModel.Factory {
  private final ImageViewModel_Factory delegateFactory;

  ImageViewModel_Factory_Impl(ImageViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ImageViewModel create(String imageUrl) {
    return delegateFactory.get(imageUrl);
  }

  public static Provider<ImageViewModel.Factory> create(ImageViewModel_Factory delegateFactory) {
    // InstanceFactory makes the returned Provider hand back this same adapter on every get, while
    // each create on the adapter still builds a new view model.
    return InstanceFactory.create(new ImageViewModel_Factory_Impl(delegateFactory));
  }
}
