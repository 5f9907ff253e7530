/*
 * Adapts ModViewModel_Factory to ModViewModel.Factory by forwarding each create call to the
 * delegate's get.
 */
package melon.mods.feature.main.presentation;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Exposes ModViewModel.Factory so callers supply only the mod id and install button flag.
 */
public final class ModViewModel_Factory_Impl implements ModViewModel.Factory {
  private final ModViewModel_Factory delegateFactory;

  /**
   * The constructor is package-private, so outside code obtains the adapter only through the
   * static create.
   */
  ModViewModel_Factory_Impl(ModViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ModViewModel create(int id, boolean showInstallButton) {
    return delegateFactory.get(id, showInstallButton);
  }

  public static Provider<ModViewModel.Factory> create(ModViewModel_Factory delegateFactory) {
    // InstanceFactory makes the returned Provider hand back this same adapter each time, while
    // every create on it still builds a new view model.
    return InstanceFactory.create(new ModViewModel_Factory_Impl(delegateFactory));
  }
}
