/*
 * Fills a SelectPieceCountFragment's two viewmodel fields from the providers passed to the
 * constructor or to create. injectMembers asks each provider for a value on every call and hands
 * it to the matching static setter. The setters write the fields directly, so a caller that
 * already has the viewmodels can use them without any provider.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import puzzle.shroomycorp.com.puzzle.viewmodels.PictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

public final class SelectPieceCountFragment_MembersInjector implements MembersInjector<SelectPieceCountFragment> {
  /**
   * Source of the picture viewmodel; get() runs once per injectMembers call, so fragments share an
   * instance only if this provider returns the same one.
   */
  private final Provider<PictureViewmodel> mPictureViewmodelProvider;

  private final Provider<PuzzleViewmodel> mPuzzleViewmodelProvider;

  public SelectPieceCountFragment_MembersInjector(
      Provider<PictureViewmodel> mPictureViewmodelProvider,
      Provider<PuzzleViewmodel> mPuzzleViewmodelProvider) {
    this.mPictureViewmodelProvider = mPictureViewmodelProvider;
    this.mPuzzleViewmodelProvider = mPuzzleViewmodelProvider;
  }

  public static MembersInjector<SelectPieceCountFragment> create(
      Provider<PictureViewmodel> mPictureViewmodelProvider,
      Provider<PuzzleViewmodel> mPuzzleViewmodelProvider) {
    return new SelectPieceCountFragment_MembersInjector(
        mPictureViewmodelProvider, mPuzzleViewmodelProvider);
  }

  @Override
  public void injectMembers(SelectPieceCountFragment instance) {
        // Picture viewmodel is set before puzzle viewmodel; a provider that throws leaves the
        // later field unset.
        injectMPictureViewmodel(instance, mPictureViewmodelProvider.get());
        injectMPuzzleViewmodel(instance, mPuzzleViewmodelProvider.get());
  }

  public static void injectMPictureViewmodel(
      SelectPieceCountFragment instance, PictureViewmodel mPictureViewmodel) {
    // Direct field write, so the fragment's field must not be private.
    instance.mPictureViewmodel = mPictureViewmodel;
  }

  public static void injectMPuzzleViewmodel(
      SelectPieceCountFragment instance, PuzzleViewmodel mPuzzleViewmodel) {
    instance.mPuzzleViewmodel = mPuzzleViewmodel;
  }
}
