/*
 * Contract for list item views binding a model and position.
 */
package puzzle.shroomycorp.com.puzzle.bindable;

public interface IBindableListItemView<T> {
    void bind(T model, int position);
}
