/*
 * Base for the program's tests. Before each test it copies the app folder into a temporary app
 * path, restores the audio listing and empties the GPIO folder. startProgram runs the program's
 * own start and waits for its layout, and stopProgram hides the windows and runs the stop scripts
 * after each test. The JavaFX application is launched once per JVM and reused, with later tests
 * calling start again on a fresh Stage. main's static fields are only touched through onFx, and
 * waitUntil polls such a read until it holds or the limit passes.
 */
package bralatro.taejin.KPopMVserver;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import anywheresoftware.b4j.objects.FxBA;
import javafx.application.Application;
import javafx.application.Platform;
import javafx.stage.Stage;
import javafx.stage.Window;

/** Starts the program through its own start, with its app path at a copy of app/ and the stand-ins' files reset. */
abstract class ProgramTest {
	/**
	 * Both paths come from environment variables that must be set; a missing one makes Path.of
	 * fail when the class loads.
	 */
	static final Path gpioDir = Path.of(System.getenv("GPIO_DIR"));
	static final Path listing = Path.of(System.getenv("ARECORD_LISTING"));
	/**
	 * JUnit gives each test a fresh folder and removes it afterwards.
	 */
	@TempDir
	Path appPath;

	@BeforeEach
	void copyApp() throws Exception {
		// Files.walk yields app, then app/script and so on, parents first, so each folder is
		// created before its files; appPath.resolve keeps the app/ prefix.
		try (Stream<Path> files = Files.walk(Path.of("app"))) {
			// Videos and pid files left in the source folder are not copied, so each test starts
			// without them.
			for (Path p : (Iterable<Path>) files::iterator)
				if (!p.getFileName().toString().matches(".*\\.(mkv|mpg|pid)"))
					Files.copy(p, appPath.resolve(p.toString()), StandardCopyOption.COPY_ATTRIBUTES);
		}
		// The listing is overwritten every time, so a test that rewrites or deletes it affects
		// only itself.
		Files.copy(Path.of("stubs/arecord-L.txt"), listing, StandardCopyOption.REPLACE_EXISTING);
		Files.createDirectories(gpioDir);
		// With every pin file removed, pin() reads only what this test's run wrote.
		try (Stream<Path> pins = Files.list(gpioDir)) {
			for (Path p : (Iterable<Path>) pins::iterator)
				Files.delete(p);
		}
	}

	void startProgram() throws Exception {
		// Resets main's static state and points it at this test's copy.
		Callable<Object> reset = () -> {
			main.initializeProcessGlobals();
			main._process_globals();
			main._apppath = appPath.toString();
			return null;
		};
		if (FxBA.application == null) {
			reset.call();
			// Without this, hiding every window in stopProgram would end the JavaFX runtime, and
			// no later test could start.
			Platform.setImplicitExit(false);
			// Application.launch blocks and may be called only once per JVM, so it runs on its own
			// thread and only for the first test.
			new Thread(() -> Application.launch(main.class)).start();
			while (FxBA.application == null)
				Thread.sleep(50);
		} else {
			// Later tests reuse the running application and call its start with a new Stage, on
			// the JavaFX thread.
			onFx(() -> {
				reset.call();
				((main) FxBA.application).start(new Stage());
				return null;
			});
		}
		// A bound and disabled copy button is taken as the sign that start has finished.
		waitUntil(5000, () -> main._btncopy.getObject() != null && main._btncopy.getObject().isDisabled());
	}

	@AfterEach
	void stopProgram() throws Exception {
		onFx(() -> {
			// The timer stops first, so no tick runs after the windows are gone.
			main._tmr.setEnabled(false);
			// The window list shrinks as windows hide, so the loop walks over a copy.
			for (Window w : new ArrayList<Window>(Window.getWindows()))
				w.hide();
			return null;
		});
		// Each stop script runs in the copy's script folder and is waited for, so no VLC or
		// recorder from this test keeps running.
		for (String script : new String[] {"./stopStream.sh", "./stopRecord.sh"})
			new ProcessBuilder(script).directory(appPath.resolve("app/script").toFile()).start().waitFor();
		Thread.sleep(500); // the scripts still running end before the next start
	}

	/**
	 * Runs the call on the JavaFX thread and waits up to 20 seconds; a failure comes back as an
	 * ExecutionException. Called from the JavaFX thread itself, it would wait on its own task and
	 * time out.
	 */
	static <T> T onFx(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		Platform.runLater(task);
		return task.get(20, TimeUnit.SECONDS);
	}

	/**
	 * The condition is checked at least once, even with a zero limit, and then every 50 ms; once
	 * the limit has passed, the test fails with "timed out".
	 */
	static void waitUntil(long millis, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!onFx(condition)) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(50);
		}
	}

	static String pin(int pin) throws Exception {
		return Files.readString(gpioDir.resolve(String.valueOf(pin))).trim();
	}

	static String message() throws Exception {
		return onFx(() -> main._lblmessage.getObject().getText());
	}

	/** The command line of the stream's VLC, by its pid file. */
	String streamCommand() throws Exception {
		String pid = Files.readString(appPath.resolve("app/vlc.pid")).trim();
		// cmdline separates the arguments with NUL bytes, so contains() matches within a single
		// argument.
		return Files.readString(Path.of("/proc", pid, "cmdline"));
	}

	static String info() throws Exception {
		return onFx(() -> main._textareainfo.getText());
	}
}
