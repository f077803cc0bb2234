// Stand-in for the unserved runtime library: a wrapper around a JavaFX node, and the event handed to event subs.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.event.Event;

public class NodeWrapper<T extends javafx.scene.Node> extends AbsObjectWrapper<T> {
	public static class ConcreteEventWrapper extends AbsObjectWrapper<Event> {
		public ConcreteEventWrapper(Event event) {
			setObject(event);
		}
	}
}
