package puzzle.shroomycorp.com.puzzle.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import puzzle.shroomycorp.com.puzzle.bindable.IBindableView;
import puzzle.shroomycorp.com.puzzle.utils.ViewUtils;

/**
 * The puzzle timer in the toolbar (puzzle_menu's action view).
 */
public class TimeActionview extends AppCompatTextView implements IBindableView<String> {

    public TimeActionview(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int padding = Math.round(ViewUtils.convertDpToPixel(8, context));
        setPadding(padding, 0, padding, 0);
    }

    /**
     * PuzzleClock ticks on its Timer thread, so the text is handed to the UI thread.
     */
    @Override
    public void bind(final String time) {
        post(new Runnable() {
            @Override
            public void run() {
                setText(time);
            }
        });
    }
}
