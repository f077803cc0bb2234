// Stand-in for the unserved runtime library: the keywords that main.java calls.
package anywheresoftware.b4a.keywords;

import java.text.NumberFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.BA;
import javafx.application.Platform;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
	private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "Sleep");
		t.setDaemon(true);
		return t;
	});

	public static void Log(String message) {
		System.out.println(message);
	}

	public static void LogDebug(String message) {
		System.out.println(message);
	}

	public static String GetSystemProperty(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}

	/** Nothing in this build is scaled by the screen density. */
	public static void setDensity(double dpi) {
	}

	/** Resumes the sub on the JavaFX thread after the given milliseconds. */
	public static void Sleep(BA ba, BA.ResumableSub rs, int milliseconds) {
		scheduler.schedule(() -> Platform.runLater(() -> {
			try {
				rs.resume(ba, null);
			} catch (Exception e) {
				BA.printException(e, true);
			}
		}), milliseconds, TimeUnit.MILLISECONDS);
	}

	/** The sub is resumed with the values of the next such event, from the sender when one is given. */
	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
		ba.waitFor(event, rs, sender);
	}

	public static void ExitApplication() {
		System.exit(0);
	}

	/** Format "N": the number with at least N integer digits; an empty format: the value as a string. */
	public static String SmartStringFormatter(String format, Object value) {
		if (format.length() == 0 || !(value instanceof Number))
			return BA.ObjectToString(value);
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		nf.setMinimumIntegerDigits(Integer.parseInt(format));
		return nf.format(value);
	}
}
