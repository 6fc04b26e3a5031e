/*
 * Dagger member injector that fills PuzzlePreviewlistitem's mPuzzleViewmodel field. injectMembers
 * asks the provider for an instance on each call and passes it to the static
 * injectMPuzzleViewmodel, which writes the field directly. That works because the field is
 * protected and this class is in the same package.
 */
package puzzle.shroomycorp.com.puzzle.ui.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

public final class PuzzlePreviewlistitem_MembersInjector implements MembersInjector<PuzzlePreviewlistitem> {
    private final Provider<PuzzleViewmodel> mPuzzleViewmodelProvider;

    public PuzzlePreviewlistitem_MembersInjector(
            Provider<PuzzleViewmodel> mPuzzleViewmodelProvider) {
        this.mPuzzleViewmodelProvider = mPuzzleViewmodelProvider;
    }

    public static MembersInjector<PuzzlePreviewlistitem> create(
            Provider<PuzzleViewmodel> mPuzzleViewmodelProvider) {
        return new PuzzlePreviewlistitem_MembersInjector(mPuzzleViewmodelProvider);
    }

    @Override
    public void injectMembers(PuzzlePreviewlistitem instance) {
        // A new get() on each call lets the provider decide whether instances are shared.
        injectMPuzzleViewmodel(instance, mPuzzleViewmodelProvider.get());
    }

    public static void injectMPuzzleViewmodel(
            PuzzlePreviewlistitem instance, PuzzleViewmodel mPuzzleViewmodel) {
        instance.mPuzzleViewmodel = mPuzzleViewmodel;
    }
}
