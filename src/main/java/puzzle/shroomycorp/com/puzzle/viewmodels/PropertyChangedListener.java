/*
 * Callback receiving the new value after an observed property changes.
 */
package puzzle.shroomycorp.com.puzzle.viewmodels;

public interface PropertyChangedListener {
    void onPropertyUpdated(Object newObject);
}
