/*
 * Contract for a view that displays one model value.
 */
package puzzle.shroomycorp.com.puzzle.bindable;

public interface IBindableView<T> {
    void bind(T model);
}
