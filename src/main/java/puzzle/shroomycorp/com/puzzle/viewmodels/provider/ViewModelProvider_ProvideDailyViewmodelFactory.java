/*
 * Adapts provideDailyViewmodel on a given ViewModelProvider to Dagger's Factory interface: get()
 * and the static helper both end in one module call that is checked for null.
 */
package puzzle.shroomycorp.com.puzzle.viewmodels.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import puzzle.shroomycorp.com.puzzle.viewmodels.DailyPictureViewmodel;

public final class ViewModelProvider_ProvideDailyViewmodelFactory implements Factory<DailyPictureViewmodel> {
  private final ViewModelProvider module;

  public ViewModelProvider_ProvideDailyViewmodelFactory(ViewModelProvider module) {
    this.module = module;
  }

  @Override
  public DailyPictureViewmodel get() {
    // Nothing is cached here, so each call builds a new DailyPictureViewmodel.
    return provideDailyViewmodel(module);
  }

  public static ViewModelProvider_ProvideDailyViewmodelFactory create(ViewModelProvider module) {
    return new ViewModelProvider_ProvideDailyViewmodelFactory(module);
  }

  public static DailyPictureViewmodel provideDailyViewmodel(ViewModelProvider instance) {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideDailyViewmodel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
