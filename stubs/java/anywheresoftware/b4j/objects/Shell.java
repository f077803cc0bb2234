// Stand-in for the unserved runtime library: runs a command in a working directory.
// Run raises <event>_processcompleted(success, exitCode, stdout, stderr) on the JavaFX thread;
// success is false when the command cannot be started.
package anywheresoftware.b4j.objects;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import javafx.application.Platform;

public class Shell {
	private String eventName;
	private final ArrayList<String> command = new ArrayList<String>();
	private String workingDirectory;

	public void Initialize(String eventName, String executable, List args) {
		this.eventName = eventName;
		command.clear();
		command.add(executable);
		if (args.getObject() != null)
			for (Object arg : args.getObject())
				command.add(String.valueOf(arg));
	}

	public void setWorkingDirectory(String dir) {
		workingDirectory = dir;
	}

	/**
	 * Ignores the timeout, so the command runs to its end; jShell ends the process once the
	 * timeout passes.
	 */
	public void Run(BA ba, long timeout) {
		new Thread(() -> {
			Object[] result = run();
			Platform.runLater(() -> ba.raiseEvent(this, eventName + "_processcompleted", result));
		}).start();
	}

	/**
	 * Returns nothing and ignores the timeout, unlike jShell, which returns a ShellSyncResult.
	 */
	public void RunSynchronous(long timeout) {
		run();
	}

	/** success, exit code, stdout, stderr; waits for the end (the program gives no timeout). */
	private Object[] run() {
		try {
			Process p = new ProcessBuilder(command).directory(new File(workingDirectory)).start();
			p.getOutputStream().close();
			String[] err = {""};
			Thread errReader = new Thread(() -> err[0] = readAll(p.getErrorStream()));
			errReader.start();
			String out = readAll(p.getInputStream());
			int exitCode = p.waitFor();
			errReader.join();
			return new Object[] {true, exitCode, out, err[0]};
		} catch (Exception e) {
			return new Object[] {false, -1, "", String.valueOf(e.getMessage())};
		}
	}

	private static String readAll(InputStream in) {
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}
}
