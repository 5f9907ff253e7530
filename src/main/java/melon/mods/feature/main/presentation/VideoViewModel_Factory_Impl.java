/*
 * Adapts VideoViewModel_Factory to VideoViewModel.Factory, so callers pass only the video URL and
 * the sender is filled in from the graph.
 */
package melon.mods.feature.main.presentation;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class VideoViewModel_Factory_Impl implements VideoViewModel.Factory {
  private final VideoViewModel_Factory delegateFactory;

  VideoViewModel_Factory_Impl(VideoViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public VideoViewModel create(String videoUrl) {
    return delegateFactory.get(videoUrl);
  }

  public static Provider<VideoViewModel.Factory> create(VideoViewModel_Factory delegateFactory) {
    // InstanceFactory makes the returned Provider hand back this same adapter on every get, while
    // each create on the adapter still builds a new view model.
    return InstanceFactory.create(new VideoViewModel_Factory_Impl(delegateFactory));
  }
}
