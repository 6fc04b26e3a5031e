/*
 * Fills the fragment's three @Inject view model fields from Dagger Providers. injectMembers asks
 * each Provider for a value on every call, so whether the fragment gets a shared or a new instance
 * depends on how that provider is scoped. Each static inject method writes exactly one field and
 * can be called on its own.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import puzzle.shroomycorp.com.puzzle.viewmodels.DailyPictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

public final class SelectPictureTypeFragment_MembersInjector implements MembersInjector<SelectPictureTypeFragment> {
  private final Provider<PictureViewmodel> mPictureViewmodelProvider;
  private final Provider<PuzzleViewmodel> mPuzzleViewmodelProvider;
  private final Provider<DailyPictureViewmodel> mDailyPictureViewmodelProvider;

  /**
   * The Providers are stored rather than resolved, so the view models are only fetched when a
   * fragment is actually injected.
   */
  public SelectPictureTypeFragment_MembersInjector(Provider<PictureViewmodel> mPictureViewmodelProvider, Provider<PuzzleViewmodel> mPuzzleViewmodelProvider, Provider<DailyPictureViewmodel> mDailyPictureViewmodelProvider) {  
    this.mPictureViewmodelProvider = mPictureViewmodelProvider;
    this.mPuzzleViewmodelProvider = mPuzzleViewmodelProvider;
    this.mDailyPictureViewmodelProvider = mDailyPictureViewmodelProvider;
  }

  @Override
  public void injectMembers(SelectPictureTypeFragment instance) {  
    injectMPictureViewmodel(instance, mPictureViewmodelProvider.get());
    injectMPuzzleViewmodel(instance, mPuzzleViewmodelProvider.get());
    injectMDailyPictureViewmodel(instance, mDailyPictureViewmodelProvider.get());
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<SelectPictureTypeFragment> create(Provider<PictureViewmodel> mPictureViewmodelProvider, Provider<PuzzleViewmodel> mPuzzleViewmodelProvider, Provider<DailyPictureViewmodel> mDailyPictureViewmodelProvider) {  
      return new SelectPictureTypeFragment_MembersInjector(mPictureViewmodelProvider, mPuzzleViewmodelProvider, mDailyPictureViewmodelProvider);
  }

  public static void injectMPictureViewmodel(SelectPictureTypeFragment instance, PictureViewmodel mPictureViewmodel) {
    // Writes the protected field directly, which works because this class is in the same package
    // as the fragment.
    instance.mPictureViewmodel = mPictureViewmodel;
  }

  public static void injectMPuzzleViewmodel(SelectPictureTypeFragment instance, PuzzleViewmodel mPuzzleViewmodel) {
    instance.mPuzzleViewmodel = mPuzzleViewmodel;
  }

  public static void injectMDailyPictureViewmodel(SelectPictureTypeFragment instance, DailyPictureViewmodel mDailyPictureViewmodel) {
    instance.mDailyPictureViewmodel = mDailyPictureViewmodel;
  }
}
