/*
 * Fills the score dialog's two injected viewmodel fields from the providers this injector was
 * built with. Each injectMembers call asks both providers for a value, so whether instances are
 * shared depends on how those providers behave. The static setters assign a single field directly,
 * with no provider involved.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import puzzle.shroomycorp.com.puzzle.viewmodels.PictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

public final class PuzzleScoreDialogFragment_MembersInjector implements MembersInjector<PuzzleScoreDialogFragment> {
  private final Provider<PuzzleViewmodel> mPuzzleViewmodelProvider;
  private final Provider<PictureViewmodel> mPictureViewmodelProvider;

  /**
   * Stores only the providers, so no viewmodel is obtained until injectMembers runs.
   */
  public PuzzleScoreDialogFragment_MembersInjector(Provider<PuzzleViewmodel> mPuzzleViewmodelProvider, Provider<PictureViewmodel> mPictureViewmodelProvider) {  
    this.mPuzzleViewmodelProvider = mPuzzleViewmodelProvider;
    this.mPictureViewmodelProvider = mPictureViewmodelProvider;
  }

  public static MembersInjector<PuzzleScoreDialogFragment> create(Provider<PuzzleViewmodel> mPuzzleViewmodelProvider, Provider<PictureViewmodel> mPictureViewmodelProvider) {  
      return new PuzzleScoreDialogFragment_MembersInjector(mPuzzleViewmodelProvider, mPictureViewmodelProvider);
  }

  @Override
  public void injectMembers(PuzzleScoreDialogFragment instance) {  
    // The puzzle viewmodel is set first; the dialog's onCreate reads it right after injection to
    // load the puzzle.
    injectMPuzzleViewmodel(instance, mPuzzleViewmodelProvider.get());
    injectMPictureViewmodel(instance, mPictureViewmodelProvider.get());
  }

  public static void injectMPuzzleViewmodel(PuzzleScoreDialogFragment instance, PuzzleViewmodel mPuzzleViewmodel) {  
    instance.mPuzzleViewmodel = mPuzzleViewmodel;
  }

  public static void injectMPictureViewmodel(PuzzleScoreDialogFragment instance, PictureViewmodel mPictureViewmodel) {  
    instance.mPictureViewmodel = mPictureViewmodel;
  }
}
