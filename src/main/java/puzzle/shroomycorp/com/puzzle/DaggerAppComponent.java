/*
 * Builds the object graph that hands three viewmodels to fragments, a list item view and the
 * puzzle manager. A caller sets a ViewModelProvider on the Builder and calls build, and the
 * constructor then wires one DoubleCheck-wrapped provider per viewmodel. Each viewmodel is
 * therefore created lazily on first request, and the same instance is returned to every later
 * injection from this component. Each public inject method delegates to a private helper that
 * pulls the needed viewmodels from those shared providers and writes them into the target through
 * its generated MembersInjector. As a result, every screen injected by one component sees the same
 * viewmodel state.
 */
package puzzle.shroomycorp.com.puzzle;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import puzzle.shroomycorp.com.puzzle.manager.PuzzleManager;
import puzzle.shroomycorp.com.puzzle.manager.PuzzleManager_MembersInjector;
import puzzle.shroomycorp.com.puzzle.ui.PuzzleFragment;
import puzzle.shroomycorp.com.puzzle.ui.PuzzleFragment_MembersInjector;
import puzzle.shroomycorp.com.puzzle.ui.PuzzleScoreDialogFragment;
import puzzle.shroomycorp.com.puzzle.ui.PuzzleScoreDialogFragment_MembersInjector;
import puzzle.shroomycorp.com.puzzle.ui.SelectPictureFragment;
import puzzle.shroomycorp.com.puzzle.ui.SelectPictureFragment_MembersInjector;
import puzzle.shroomycorp.com.puzzle.ui.SelectPictureTypeFragment;
import puzzle.shroomycorp.com.puzzle.ui.SelectPictureTypeFragment_MembersInjector;
import puzzle.shroomycorp.com.puzzle.ui.SelectPieceCountFragment;
import puzzle.shroomycorp.com.puzzle.ui.SelectPieceCountFragment_MembersInjector;
import puzzle.shroomycorp.com.puzzle.ui.StartFragment;
import puzzle.shroomycorp.com.puzzle.ui.StartFragment_MembersInjector;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzlePreviewlistitem;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzlePreviewlistitem_MembersInjector;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzleView;
import puzzle.shroomycorp.com.puzzle.viewmodels.DailyPictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.provider.ViewModelProvider;
import puzzle.shroomycorp.com.puzzle.viewmodels.provider.ViewModelProvider_ProvideDailyViewmodelFactory;
import puzzle.shroomycorp.com.puzzle.viewmodels.provider.ViewModelProvider_ProvidePictureViewmodelFactory;
import puzzle.shroomycorp.com.puzzle.viewmodels.provider.ViewModelProvider_ProvidePuzzleViewmodelFactory;

@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Cached provider: the first get builds the viewmodel from the module and every later get
   * returns that same object.
   */
  private Provider<PuzzleViewmodel> providePuzzleViewmodelProvider;

  private Provider<PictureViewmodel> providePictureViewmodelProvider;

  private Provider<DailyPictureViewmodel> provideDailyViewmodelProvider;

  /**
   * Private so a component can only come from Builder.build, which has already checked that the
   * module is set.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // the puzzle viewmodel depends on the picture viewmodel, so that one is created first
    this.providePictureViewmodelProvider =
        DoubleCheck.provider(
            ViewModelProvider_ProvidePictureViewmodelFactory.create(builder.viewModelProvider));

    // The cached picture provider is passed in, so the puzzle viewmodel is built against the same
    // picture viewmodel instance that fragments receive directly.
    this.providePuzzleViewmodelProvider =
        DoubleCheck.provider(
            ViewModelProvider_ProvidePuzzleViewmodelFactory.create(
                builder.viewModelProvider, this.providePictureViewmodelProvider));

    // Needs only the module, and in this component only SelectPictureTypeFragment receives it.
    this.provideDailyViewmodelProvider =
        DoubleCheck.provider(
            ViewModelProvider_ProvideDailyViewmodelFactory.create(builder.viewModelProvider));
  }

  /**
   * MainActivity and PuzzleView get no members set by this component, so these calls return
   * without changing anything.
   */
  @Override
  public void inject(MainActivity mainActivity) {}

  @Override
  public void inject(PuzzleView puzzleView) {}

  @Override
  public void inject(PuzzleFragment puzzleFragment) {
    injectPuzzleFragment(puzzleFragment);
  }

  @Override
  public void inject(PuzzleManager puzzleManager) {
    injectPuzzleManager(puzzleManager);
  }

  @Override
  public void inject(PuzzlePreviewlistitem puzzlePreviewlistitem) {
    injectPuzzlePreviewlistitem(puzzlePreviewlistitem);
  }

  @Override
  public void inject(PuzzleScoreDialogFragment puzzleScoreDialogFragment) {
    injectPuzzleScoreDialogFragment(puzzleScoreDialogFragment);
  }

  @Override
  public void inject(SelectPictureFragment selectPictureFragment) {
    injectSelectPictureFragment(selectPictureFragment);
  }

  @Override
  public void inject(SelectPictureTypeFragment selectPictureTypeFragment) {
    injectSelectPictureTypeFragment(selectPictureTypeFragment);
  }

  @Override
  public void inject(SelectPieceCountFragment selectPieceCountFragment) {
    injectSelectPieceCountFragment(selectPieceCountFragment);
  }

  @Override
  public void inject(StartFragment startFragment) {
    injectStartFragment(startFragment);
  }

  /**
   * The first get on this provider creates the puzzle viewmodel, so whichever target is injected
   * first pays the construction cost and later targets reuse the result.
   */
  private PuzzleFragment injectPuzzleFragment(PuzzleFragment instance) {
    PuzzleFragment_MembersInjector.injectMPuzzleViewmodel(
        instance, providePuzzleViewmodelProvider.get());
    return instance;
  }

  private PuzzleManager injectPuzzleManager(PuzzleManager instance) {
    PuzzleManager_MembersInjector.injectMPuzzleViewmodel(
        instance, providePuzzleViewmodelProvider.get());
    return instance;
  }

  private PuzzlePreviewlistitem injectPuzzlePreviewlistitem(PuzzlePreviewlistitem instance) {
    PuzzlePreviewlistitem_MembersInjector.injectMPuzzleViewmodel(
        instance, providePuzzleViewmodelProvider.get());
    return instance;
  }

  private PuzzleScoreDialogFragment injectPuzzleScoreDialogFragment(
      PuzzleScoreDialogFragment instance) {
    // Fragments that take both viewmodels get the two cached instances; swapping these calls would
    // not change which objects are set, since each provider holds one value.
    PuzzleScoreDialogFragment_MembersInjector.injectMPuzzleViewmodel(
        instance, providePuzzleViewmodelProvider.get());
    PuzzleScoreDialogFragment_MembersInjector.injectMPictureViewmodel(
        instance, providePictureViewmodelProvider.get());
    return instance;
  }

  private SelectPictureFragment injectSelectPictureFragment(SelectPictureFragment instance) {
    SelectPictureFragment_MembersInjector.injectMPictureViewmodel(
        instance, providePictureViewmodelProvider.get());
    SelectPictureFragment_MembersInjector.injectMPuzzleViewmodel(
        instance, providePuzzleViewmodelProvider.get());
    return instance;
  }

  private SelectPictureTypeFragment injectSelectPictureTypeFragment(
      SelectPictureTypeFragment instance) {
    SelectPictureTypeFragment_MembersInjector.injectMPictureViewmodel(
        instance, providePictureViewmodelProvider.get());
    SelectPictureTypeFragment_MembersInjector.injectMPuzzleViewmodel(
        instance, providePuzzleViewmodelProvider.get());
    // The daily viewmodel is only requested here, so it is never built unless this fragment is
    // injected.
    SelectPictureTypeFragment_MembersInjector.injectMDailyPictureViewmodel(
        instance, provideDailyViewmodelProvider.get());
    return instance;
  }

  private SelectPieceCountFragment injectSelectPieceCountFragment(
      SelectPieceCountFragment instance) {
    SelectPieceCountFragment_MembersInjector.injectMPictureViewmodel(
        instance, providePictureViewmodelProvider.get());
    SelectPieceCountFragment_MembersInjector.injectMPuzzleViewmodel(
        instance, providePuzzleViewmodelProvider.get());
    return instance;
  }

  private StartFragment injectStartFragment(StartFragment instance) {
    StartFragment_MembersInjector.injectMPictureViewmodel(
        instance, providePictureViewmodelProvider.get());
    StartFragment_MembersInjector.injectMPuzzleViewmodel(
        instance, providePuzzleViewmodelProvider.get());
    return instance;
  }

  /**
   * Collects the single required module and fails fast in build if it was never supplied.
   */
  public static final class Builder {
    private ViewModelProvider viewModelProvider;

    private Builder() {}

    /**
     * Each call makes a new component with its own caches, so viewmodels are shared only among
     * objects injected through the same component.
     */
    public AppComponent build() {
      // Example: builder().build() with no viewModelProvider call throws IllegalStateException
      // whose message names ViewModelProvider.
      if (viewModelProvider == null) {
        throw new IllegalStateException(ViewModelProvider.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder viewModelProvider(ViewModelProvider viewModelProvider) {
      // Null is rejected here with a NullPointerException, so build only has to check whether the
      // setter was called at all.
      this.viewModelProvider = Preconditions.checkNotNull(viewModelProvider);
      return this;
    }
  }
}
