// Stand-in for the unserved runtime library (anywheresoftware.b4a): a small working replacement
// of the members that main.java calls. Events run on the JavaFX thread.
package anywheresoftware.b4a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class BA {
	public Class<?> subsClass;
	private final HashMap<String, Method> htSubs = new HashMap<String, Method>();
	private final ArrayList<Object[]> waitingSubs = new ArrayList<Object[]>();

	public abstract static class ResumableSub {
		public int state;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	/** Maps each "_name" sub of the class by its lower-case name. */
	public void loadHtSubs(Class<?> cls) {
		subsClass = cls;
		for (Method m : cls.getMethods()) {
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(), m);
		}
	}

	/** Registers a sub that waits for the event, from the given sender or any sender when it is null. */
	public void waitFor(String event, ResumableSub rs, Object sender) {
		waitingSubs.add(new Object[] {event.toLowerCase(), rs, sender});
	}

	/** Resumes the first sub that waits for the event, or else runs the sub of that name. */
	public Object raiseEvent(Object sender, String event, Object... params) {
		event = event.toLowerCase();
		try {
			for (Object[] w : waitingSubs) {
				if (w[0].equals(event) && (w[2] == null || w[2] == sender)) {
					waitingSubs.remove(w);
					((ResumableSub) w[1]).resume(this, params);
					return null;
				}
			}
			Method m = htSubs.get(event);
			return m == null ? null : m.invoke(null, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Both flags are ignored, so a missing sub gives null; in B4X, throwErrorIfMissingSub set to
	 * true raises an error instead.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		return raiseEvent(sender, event, params);
	}

	public static void printException(Throwable t, boolean notUsed) {
		t.printStackTrace();
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static String NumberToString(int value) {
		return String.valueOf(value);
	}

	/** Hidden strings stay hidden: nothing is decoded. */
	public static String __b(byte[] data, int key) {
		return "";
	}
}
