/*
 * Keeps a map from property name to listener lists, created on the first add. Subclasses call
 * fireProperyChange to notify the listeners registered under one name, in the order they were
 * added. Adding, removing and firing all lock on the map.
 */
package puzzle.shroomycorp.com.puzzle.viewmodels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * This is a basic implementation of the observable pattern. The listeners can be added or removed
 * on a per propery-basis, instead of a global basis.
 */

public abstract class BaseViewmodel {

	/**
	 * Property name to its listeners; stays null until the first listener is added.
	 */
	private HashMap<String, List<PropertyChangedListener>> mListenerMap;


	public void addPropertyChangeListener(String propertyName, PropertyChangedListener listener) {
		if(mListenerMap == null) {
			mListenerMap = new HashMap(1);
		}
		synchronized (mListenerMap) {
			// A listener already in the list for this name is not added again, so it is notified
			// once per fire.
			if(mListenerMap.containsKey(propertyName)) {
				List list = mListenerMap.get(propertyName);
				if(!list.contains(listener)) {
					list.add(listener);
				}
			}else {
				List<PropertyChangedListener> list = new ArrayList<>();
				list.add(listener);
				mListenerMap.put(propertyName, list);
			}
		}
	}
	public void removePropertyChangeListener(String propertyName, PropertyChangedListener listener) {
		if(mListenerMap != null && mListenerMap.containsKey(propertyName)) {
			synchronized (mListenerMap) {
				List list = mListenerMap.get(propertyName);
				if(list.contains(listener)) {
					list.remove(listener);
				}
			}
		}
	}

	/**
	 * Does nothing for a name with no listeners. Listeners run on the caller's thread while the
	 * map lock is held.
	 */
	public void fireProperyChange(String propertyName, Object updatedObject) {
		if(mListenerMap != null && mListenerMap.containsKey(propertyName)) {
			synchronized (mListenerMap) {
				List<PropertyChangedListener> list = mListenerMap.get(propertyName);
				for(PropertyChangedListener listener : list) {
					listener.onPropertyUpdated(updatedObject);
				}
			}
		}
	}

}
