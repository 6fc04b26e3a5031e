/*
 * Wraps ViewModelProvider.providePictureViewmodel as a Dagger Factory; get() delegates to the
 * static helper, which calls the module and rejects a null result.
 */
package puzzle.shroomycorp.com.puzzle.viewmodels.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import puzzle.shroomycorp.com.puzzle.viewmodels.PictureViewmodel;

public final class ViewModelProvider_ProvidePictureViewmodelFactory implements Factory<PictureViewmodel> {
  private final ViewModelProvider module;

  public ViewModelProvider_ProvidePictureViewmodelFactory(ViewModelProvider module) {
    this.module = module;
  }

  @Override
  public PictureViewmodel get() {
    // No instance is kept, so each call creates a new PictureViewmodel; any single-instance
    // behaviour must come from whatever wraps this factory.
    return providePictureViewmodel(module);
  }

  public static ViewModelProvider_ProvidePictureViewmodelFactory create(ViewModelProvider module) {
    return new ViewModelProvider_ProvidePictureViewmodelFactory(module);
  }

  public static PictureViewmodel providePictureViewmodel(ViewModelProvider instance) {
    return Preconditions.checkNotNull(instance.providePictureViewmodel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
