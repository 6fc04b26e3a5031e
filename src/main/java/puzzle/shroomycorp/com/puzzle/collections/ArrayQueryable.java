/*
 * Wraps a List as IQueryable, keeping the reference, so later changes to that list show through.
 */
package puzzle.shroomycorp.com.puzzle.collections;

import java.util.List;

public class ArrayQueryable<T> implements IQueryable<T> {

    private List<T> mList;

    public ArrayQueryable(List<T> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }
}
