/*
 * Wraps ViewModelProvider.providePuzzleViewmodel as a Dagger Factory whose one dependency, the
 * PictureViewmodel, comes from a Provider held since construction. get() first pulls the picture
 * view model, then passes it with the module to the static helper, which calls the module method
 * and throws on null.
 */
package puzzle.shroomycorp.com.puzzle.viewmodels.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import puzzle.shroomycorp.com.puzzle.viewmodels.PictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

public final class ViewModelProvider_ProvidePuzzleViewmodelFactory implements Factory<PuzzleViewmodel> {
  private final ViewModelProvider module;

  /**
   * Held as a Provider so the dependency is fetched at each get(), not when this factory is built.
   */
  private final Provider<PictureViewmodel> pictureViewmodelProvider;

  public ViewModelProvider_ProvidePuzzleViewmodelFactory(ViewModelProvider module,
      Provider<PictureViewmodel> pictureViewmodelProvider) {
    this.module = module;
    this.pictureViewmodelProvider = pictureViewmodelProvider;
  }

  @Override
  public PuzzleViewmodel get() {
    return providePuzzleViewmodel(module, pictureViewmodelProvider.get());
  }

  public static ViewModelProvider_ProvidePuzzleViewmodelFactory create(ViewModelProvider module,
      Provider<PictureViewmodel> pictureViewmodelProvider) {
    return new ViewModelProvider_ProvidePuzzleViewmodelFactory(module, pictureViewmodelProvider);
  }

  public static PuzzleViewmodel providePuzzleViewmodel(ViewModelProvider instance,
      PictureViewmodel pictureViewmodel) {
    return Preconditions.checkNotNull(instance.providePuzzleViewmodel(pictureViewmodel), "Cannot return null from a non-@Nullable @Provides method");
  }
}
