/*
 * Read-only indexed access: an item count and zero-based lookup.
 */
package puzzle.shroomycorp.com.puzzle.collections;

public interface IQueryable<T> {
    int getCount();

    T getItem(int position);
}
