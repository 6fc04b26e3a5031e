/*
 * Fills a StartFragment's picture and puzzle viewmodel fields from two providers, taking a new
 * value from each on every injectMembers call. Fields are set picture first, then puzzle, through
 * static setters that write the fields directly. Callers that already hold the viewmodels can
 * therefore call those setters without providers.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import puzzle.shroomycorp.com.puzzle.viewmodels.PictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

public final class StartFragment_MembersInjector implements MembersInjector<StartFragment> {
  /**
   * Its get() result is what StartFragment.onCreate's injection puts into mPictureViewmodel.
   */
  private final Provider<PictureViewmodel> mPictureViewmodelProvider;

  private final Provider<PuzzleViewmodel> mPuzzleViewmodelProvider;

  public StartFragment_MembersInjector(
      Provider<PictureViewmodel> mPictureViewmodelProvider,
      Provider<PuzzleViewmodel> mPuzzleViewmodelProvider) {
    this.mPictureViewmodelProvider = mPictureViewmodelProvider;
    this.mPuzzleViewmodelProvider = mPuzzleViewmodelProvider;
  }

  public static MembersInjector<StartFragment> create(
      Provider<PictureViewmodel> mPictureViewmodelProvider,
      Provider<PuzzleViewmodel> mPuzzleViewmodelProvider) {
    return new StartFragment_MembersInjector(mPictureViewmodelProvider, mPuzzleViewmodelProvider);
  }

  @Override
  public void injectMembers(StartFragment instance) {
    injectMPictureViewmodel(instance, mPictureViewmodelProvider.get());
    injectMPuzzleViewmodel(instance, mPuzzleViewmodelProvider.get());
  }

  public static void injectMPictureViewmodel(
      StartFragment instance, PictureViewmodel mPictureViewmodel) {
    // Requires the field to be non-private, which is why it is protected in StartFragment.
    instance.mPictureViewmodel = mPictureViewmodel;
  }

  public static void injectMPuzzleViewmodel(
      StartFragment instance, PuzzleViewmodel mPuzzleViewmodel) {
    instance.mPuzzleViewmodel = mPuzzleViewmodel;
  }
}
