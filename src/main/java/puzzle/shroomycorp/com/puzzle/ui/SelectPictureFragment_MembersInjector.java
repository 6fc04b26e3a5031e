/*
 * Fills the picture screen's two injected viewmodel fields from the providers this injector was
 * built with, setting the picture viewmodel first. Both providers are asked again on each
 * injectMembers call. The static setters assign a single field without a provider, and that is all
 * injectMembers does once it holds the values.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import puzzle.shroomycorp.com.puzzle.viewmodels.PictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

public final class SelectPictureFragment_MembersInjector implements MembersInjector<SelectPictureFragment> {
  private final Provider<PictureViewmodel> mPictureViewmodelProvider;
  private final Provider<PuzzleViewmodel> mPuzzleViewmodelProvider;

  /**
   * Stores only the providers, so no viewmodel is obtained until injectMembers runs.
   */
  public SelectPictureFragment_MembersInjector(Provider<PictureViewmodel> mPictureViewmodelProvider, Provider<PuzzleViewmodel> mPuzzleViewmodelProvider) {  
    this.mPictureViewmodelProvider = mPictureViewmodelProvider;
    this.mPuzzleViewmodelProvider = mPuzzleViewmodelProvider;
  }

  public static MembersInjector<SelectPictureFragment> create(Provider<PictureViewmodel> mPictureViewmodelProvider, Provider<PuzzleViewmodel> mPuzzleViewmodelProvider) {  
      return new SelectPictureFragment_MembersInjector(mPictureViewmodelProvider, mPuzzleViewmodelProvider);
  }

  @Override
  public void injectMembers(SelectPictureFragment instance) {  
    injectMPictureViewmodel(instance, mPictureViewmodelProvider.get());
    injectMPuzzleViewmodel(instance, mPuzzleViewmodelProvider.get());
  }

  public static void injectMPictureViewmodel(SelectPictureFragment instance, PictureViewmodel mPictureViewmodel) {  
    instance.mPictureViewmodel = mPictureViewmodel;
  }

  public static void injectMPuzzleViewmodel(SelectPictureFragment instance, PuzzleViewmodel mPuzzleViewmodel) {  
    instance.mPuzzleViewmodel = mPuzzleViewmodel;
  }
}
