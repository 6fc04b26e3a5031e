/*
 * Tests BaseViewmodel's listeners through an empty anonymous subclass. Listeners are keyed by
 * property name, and a listener added twice to one name still hears each change once. Firing a
 * property with no listeners does not throw, and a removed listener hears nothing more.
 */
package puzzle.shroomycorp.com.puzzle.viewmodels;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BaseViewmodelTest {

    @Test
    public void listenersHearOnlyTheirPropertyOnceEachUntilRemoved() {
        BaseViewmodel viewmodel = new BaseViewmodel() {
        };
        final List<Object> heard = new ArrayList<>();
        final List<Object> other = new ArrayList<>();
        PropertyChangedListener listener = new PropertyChangedListener() {
            @Override
            public void onPropertyUpdated(Object newObject) {
                heard.add(newObject);
            }
        };
        viewmodel.addPropertyChangeListener("images", listener);
        // Registered twice, yet heard must hold 1 only once.
        viewmodel.addPropertyChangeListener("images", listener);
        viewmodel.addPropertyChangeListener("stars", new PropertyChangedListener() {
            @Override
            public void onPropertyUpdated(Object newObject) {
                other.add(newObject);
            }
        });

        viewmodel.fireProperyChange("images", 1);
        // No listener is registered for "nobody", so this reaches neither list.
        viewmodel.fireProperyChange("nobody", 2);
        viewmodel.removePropertyChangeListener("images", listener);
        viewmodel.fireProperyChange("images", 3);

        assertEquals(Arrays.<Object>asList(1), heard);
        assertEquals(Arrays.asList(), other);
    }
}
