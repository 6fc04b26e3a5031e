/*
 * Declares the Dagger singleton component built from the ViewModelProvider module. Each inject
 * method fills the @Inject members of the object passed in, whether it is the activity, a
 * fragment, a view or PuzzleManager. ApplicationController builds one instance per process and
 * hands it out.
 */
package puzzle.shroomycorp.com.puzzle;

import dagger.Component;

import javax.inject.Singleton;

import puzzle.shroomycorp.com.puzzle.manager.PuzzleManager;
import puzzle.shroomycorp.com.puzzle.ui.PuzzleFragment;
import puzzle.shroomycorp.com.puzzle.ui.PuzzleScoreDialogFragment;
import puzzle.shroomycorp.com.puzzle.ui.SelectPictureFragment;
import puzzle.shroomycorp.com.puzzle.ui.SelectPictureTypeFragment;
import puzzle.shroomycorp.com.puzzle.ui.SelectPieceCountFragment;
import puzzle.shroomycorp.com.puzzle.ui.StartFragment;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzlePreviewlistitem;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzleView;
import puzzle.shroomycorp.com.puzzle.viewmodels.provider.ViewModelProvider;

/**
 * Implemented by the committed DaggerAppComponent.
 */
@Singleton
@Component(modules = ViewModelProvider.class)
public interface AppComponent {
    /**
     * Dagger picks the overload by the argument's static type. An object passed as its superclass
     * gets only the superclass's members.
     */
    void inject(MainActivity mainActivity);

    void inject(PuzzleView puzzleView);

    void inject(PuzzleFragment puzzleFragment);

    void inject(PuzzleManager puzzleManager);

    void inject(PuzzlePreviewlistitem puzzlePreviewlistitem);

    void inject(PuzzleScoreDialogFragment puzzleScoreDialogFragment);

    void inject(SelectPictureFragment selectPictureFragment);

    void inject(SelectPictureTypeFragment selectPictureTypeFragment);

    void inject(SelectPieceCountFragment selectPieceCountFragment);

    void inject(StartFragment startFragment);
}
