/*
 * Fills PuzzleFragment's view-model field from a Provider. create wraps the provider, and
 * injectMembers fetches a PuzzleViewmodel on each call and assigns it through the static
 * injectMPuzzleViewmodel, which can reach the protected field because it is in the same package.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

public final class PuzzleFragment_MembersInjector implements MembersInjector<PuzzleFragment> {
  private final Provider<PuzzleViewmodel> mPuzzleViewmodelProvider;

  public PuzzleFragment_MembersInjector(
      Provider<PuzzleViewmodel> mPuzzleViewmodelProvider) {
    this.mPuzzleViewmodelProvider = mPuzzleViewmodelProvider;
  }

  public static MembersInjector<PuzzleFragment> create(
      Provider<PuzzleViewmodel> mPuzzleViewmodelProvider) {
    return new PuzzleFragment_MembersInjector(mPuzzleViewmodelProvider);
  }

  @Override
  public void injectMembers(PuzzleFragment instance) {
    // get() is called on every injection, so whether fragments share one view model depends on how
    // the provider is scoped.
    injectMPuzzleViewmodel(instance, mPuzzleViewmodelProvider.get());
  }

  public static void injectMPuzzleViewmodel(
      PuzzleFragment instance, PuzzleViewmodel mPuzzleViewmodel) {
    instance.mPuzzleViewmodel = mPuzzleViewmodel;
  }
}
