/*
 * Sets PuzzleManager's protected mPuzzleViewmodel field from a Provider, which works because both
 * classes share a package. injectMembers asks the provider for a view model on each call and hands
 * it to the static injectMPuzzleViewmodel, which can also be called directly with a ready
 * instance.
 */
package puzzle.shroomycorp.com.puzzle.manager;

import dagger.MembersInjector;

import javax.inject.Provider;

import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

public final class PuzzleManager_MembersInjector implements MembersInjector<PuzzleManager> {
  private final Provider<PuzzleViewmodel> mPuzzleViewmodelProvider;

  public PuzzleManager_MembersInjector(Provider<PuzzleViewmodel> mPuzzleViewmodelProvider) {
    this.mPuzzleViewmodelProvider = mPuzzleViewmodelProvider;
  }

  public static MembersInjector<PuzzleManager> create(
      Provider<PuzzleViewmodel> mPuzzleViewmodelProvider) {
    return new PuzzleManager_MembersInjector(mPuzzleViewmodelProvider);
  }

  @Override
  public void injectMembers(PuzzleManager instance) {
    injectMPuzzleViewmodel(instance, mPuzzleViewmodelProvider.get());
  }

  public static void injectMPuzzleViewmodel(PuzzleManager instance,
      PuzzleViewmodel mPuzzleViewmodel) {
    instance.mPuzzleViewmodel = mPuzzleViewmodel;
  }
}
