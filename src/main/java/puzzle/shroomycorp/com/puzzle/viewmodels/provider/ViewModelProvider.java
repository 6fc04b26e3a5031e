/*
 * Supplies the puzzle, picture and daily-picture view models to Dagger, building each one from the
 * single Context given to the constructor. Each binding is @Singleton, so within one component
 * each view model is made once, and PuzzleViewmodel receives that shared PictureViewmodel.
 */
package puzzle.shroomycorp.com.puzzle.viewmodels.provider;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import puzzle.shroomycorp.com.puzzle.viewmodels.DailyPictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

@Module
public class ViewModelProvider {

    private Context mContext;

    public ViewModelProvider(Context context){
        this.mContext = context;
    }

    @Provides
    @Singleton
    public PictureViewmodel providePictureViewmodel(){
        return new PictureViewmodel(mContext);
    }

    @Provides
    @Singleton
    public PuzzleViewmodel providePuzzleViewmodel(PictureViewmodel pictureViewmodel){
        return new PuzzleViewmodel(mContext, pictureViewmodel);
    }

    @Provides
    @Singleton
    public DailyPictureViewmodel provideDailyViewmodel(){
        return new DailyPictureViewmodel(mContext);
    }
}
