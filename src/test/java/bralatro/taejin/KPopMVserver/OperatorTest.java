/*
 * Drives the program's operator buttons, GPIO input files, window close request and USB lookup on
 * a running instance, and checks the files, processes and labels that result. Each test starts the
 * program through ProgramTest, mostly via startReady, which skips the start-up sequence by marking
 * the program ready with audio index 12. main's fields are read and written only inside onFx, so
 * only the JavaFX thread touches them. Process state comes from the pid files the scripts leave in
 * the app folder and from /proc, and waitUntil polls for the asynchronous results with a
 * five-second limit.
 */
package bralatro.taejin.KPopMVserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import anywheresoftware.b4j.objects.ButtonWrapper;
import javafx.application.Platform;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

class OperatorTest extends ProgramTest {
	/** The program's own start, then the state the start-up sequence leaves: ready, audio device at index 12. */
	private Path startReady() throws Exception {
		startProgram();
		onFx(() -> {
			main._ready = true;
			main._audioindex = 12;
			return null;
		});
		// copyApp keeps the relative prefix app/, so the scripts and pid files sit one level below
		// appPath.
		return appPath.resolve("app");
	}

	private Path usbStick() throws Exception {
		// The folder name holds a space, so the record script must receive an escaped path.
		Path usb = Files.createDirectories(appPath.resolve("usb stick"));
		onFx(() -> main._usbpath = usb.toString());
		return usb;
	}

	/**
	 * fire() on a disabled JavaFX button does nothing, so this presses only buttons the program
	 * has enabled.
	 */
	private static void fire(ButtonWrapper button) throws Exception {
		onFx(() -> {
			button.getObject().fire();
			return null;
		});
	}

	private static boolean recordingIn(Path usb) throws Exception {
		// True only for exactly one non-empty video_*.mkv file; a second recording, or one still
		// empty, gives false.
		return usb.toFile().list((dir, name) -> name.matches("video_.*\\.mkv") && new File(dir, name).length() > 0).length == 1;
	}

	private static boolean running(Path pidFile) throws Exception {
		// A missing pid file counts as not running.
		return Files.exists(pidFile) && running(Files.readString(pidFile).trim());
	}

	private static boolean running(String pid) throws Exception {
		Path stat = Path.of("/proc", pid, "stat");
		// Drops everything up to the last ") " that closes the command name, then treats the
		// process as running unless the state letter is Z. For "4711 (vlc) S 1 ..." this leaves "S
		// 1 ...", so it counts as running. The greedy match also copes with names that contain ")
		// ", and a reaped process has no stat file, which gives false.
		return Files.exists(stat) && !Files.readString(stat).replaceAll(".*\\) ", "").startsWith("Z");
	}

	@Test
	void beepRunsTheScriptAndLogsItsOutput() throws Exception {
		startReady();
		fire(main._btnbeep);
		// The script's output arrives later, so the test waits for it before the exact comparison.
		waitUntil(5000, () -> main._lastoutput.startsWith("beep"));
		assertEquals("beep: buzzer pin 23 at 1", onFx(() -> main._lastoutput));
		// The pin file must read 0 once the beep is over, although the script's output names level
		// 1.
		assertEquals("0", pin(23));
	}

	@Test
	void recordStartsRecordingToTheUsbStick() throws Exception {
		Path app = startReady();
		fire(main._btnrecord);
		// With no USB path set, the record button only shows a message.
		assertEquals("USB 메모리가 없습니다", message());
		Path usb = usbStick();
		fire(main._btnrecord);
		// Recording keeps the record button disabled until Stop.
		assertTrue(onFx(() -> main._btnrecord.getObject().isDisabled()));
		assertEquals("USB 저장장치에 영상을 녹화를 시작합니다", message());
		// The script's last line is the record command with the USB path, its space escaped:
		// ".../usb stick" becomes ".../usb\ stick".
		assertTrue(Files.readString(app.resolve("script/startRecord.sh")).endsWith("\nrecord " + usb.toString().replace(" ", "\\ ")));
		waitUntil(5000, () -> recordingIn(usb));
	}

	@Test
	void stopEndsTheRecordingAndStartsTheStreamAgain() throws Exception {
		Path app = startReady();
		usbStick();
		fire(main._btnrecord);
		// The pid is read only once that process runs, so it belongs to the live recorder.
		waitUntil(5000, () -> running(app.resolve("record.pid")));
		String recorder = Files.readString(app.resolve("record.pid")).trim();
		fire(main._btnstop);
		assertFalse(onFx(() -> main._btnrecord.getObject().isDisabled()));
		assertEquals("영상 녹화를 정지 합니다", message());
		// Two things are waited for: the stream's VLC must be back, and the recorder pid saved
		// before Stop must no longer be a live process.
		waitUntil(5000, () -> running(app.resolve("vlc.pid")) && !running(recorder));
	}

	@Test
	void copyMovesTheVideoToTheUsbStickOnlyWhenTheCopySucceeds() throws Exception {
		startReady();
		Path video = Files.writeString(appPath.resolve("video.mpg"), "video");
		// The copy button is disabled after start, so its click sub is called directly.
		onFx(() -> main._btncopy_click());
		assertEquals("USB 메모리가 없습니다", message());
		Files.writeString(appPath.resolve("not a folder"), "");
		// A plain file as the USB path makes the copy fail.
		onFx(() -> main._usbpath = appPath.resolve("not a folder").toString());
		onFx(() -> main._btncopy_click());
		// A failed copy leaves nothing to wait for, so a fixed second gives the background copy
		// time to end.
		Thread.sleep(1000);
		assertTrue(Files.exists(video)); // the copy failed: the original stays
		Path usb = usbStick();
		onFx(() -> main._btncopy_click());
		// Only a successful copy removes the original video.mpg from the app path.
		waitUntil(5000, () -> Files.notExists(video));
		assertEquals("video", Files.readString(usb.resolve("video.mpg")));
	}

	@Test
	void streamStartsTheScriptOfTheFoundIndex() throws Exception {
		Path app = startReady();
		fire(main._btnstream);
		waitUntil(5000, () -> running(app.resolve("vlc.pid")));
		// Index 12, set by startReady, must lead to a VLC command line that holds plughw:1,0.
		assertTrue(streamCommand().contains("plughw:1,0"));
	}

	@Test
	void closeVlcStopsTheStreamAndBacksUpItsVideo() throws Exception {
		Path app = startReady();
		fire(main._btnstream);
		// Waiting for video.mkv, not just the pid, means the stream has written a video there to
		// back up.
		waitUntil(5000, () -> Files.exists(app.resolve("video.mkv")));
		String stream = Files.readString(app.resolve("vlc.pid")).trim();
		fire(main._btnclosevlc);
		// The backup is the stream video named with a time, such as video14:05:09.mkv, and exactly
		// one must appear.
		waitUntil(5000, () -> app.toFile().list((dir, name) -> name.matches("video\\d\\d:\\d\\d:\\d\\d\\.mkv")).length == 1);
		// vlc.pid must be removed and the old VLC gone; a zombie counts as gone.
		waitUntil(5000, () -> Files.notExists(app.resolve("vlc.pid")) && !running(stream));
	}

	@Test
	void testOutButtonsSetTheOutputLine() throws Exception {
		// The test-out buttons work straight after start, without the ready state.
		startProgram();
		// The click and the pin read run in one JavaFX task, so the pin file must already be
		// written when the click handler returns.
		assertEquals("1", onFx(() -> {
			main._btntestouthigh.getObject().fire();
			return pin(18);
		}));
		assertEquals("0", onFx(() -> {
			main._btntestoutlow.getObject().fire();
			return pin(18);
		}));
	}

	@Test
	void exitEndsTheProgramWithStatusZero() throws Exception {
		// The program runs in a child JVM because Exit ends its process with System.exit, which
		// would also end the test run. Output is discarded so that unread pipe buffers cannot
		// stall the child.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), ExitRun.class.getName())
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		try {
			// The child must end on its own within a minute, with status 0.
			assertTrue(p.waitFor(60, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		} finally {
			// Kills a child still running after a failed wait, so it never outlives the test.
			p.destroyForcibly();
		}
	}

	/** Starts the program in its own process and presses Exit once the layout is loaded. */
	static class ExitRun {
		public static void main(String[] args) throws Exception {
			// Started before main.main, so it is already polling when the layout loads.
			new Thread(() -> {
				// Both the field and its wrapped button can be null early, so both are checked.
				while (main._btnexit == null || main._btnexit.getObject() == null)
					Thread.onSpinWait();
				// The press has to happen on the JavaFX thread.
				Platform.runLater(() -> main._btnexit.getObject().fire());
			}).start();
			main.main(args);
		}
	}

	@Test
	void inputsStartAndStopRecording() throws Exception {
		Path app = startReady();
		Path usb = usbStick();
		Files.writeString(gpioDir.resolve("17"), "1");
		Files.writeString(gpioDir.resolve("22"), "1");
		waitUntil(5000, () -> recordingIn(usb) && main._gpio17on);
		assertTrue(onFx(() -> main._btnrecord.getObject().isDisabled()));
		Files.writeString(gpioDir.resolve("26"), "1");
		waitUntil(5000, () -> main._gpio26on);
		assertTrue(running(app.resolve("record.pid")));
		Files.writeString(gpioDir.resolve("26"), "0");
		waitUntil(5000, () -> running(app.resolve("vlc.pid")) && Files.notExists(app.resolve("record.pid")));
		assertEquals("영상 녹화를 정지 합니다", message());
	}

	@Test
	void input27StartsAndStopsRecording() throws Exception {
		Path app = startReady();
		Path usb = usbStick();
		Files.writeString(gpioDir.resolve("27"), "1");
		waitUntil(5000, () -> recordingIn(usb));
		Files.writeString(gpioDir.resolve("27"), "0");
		waitUntil(5000, () -> running(app.resolve("vlc.pid")) && Files.notExists(app.resolve("record.pid")));
		// After a stop by input, the record button is enabled again.
		assertFalse(onFx(() -> main._btnrecord.getObject().isDisabled()));
	}

	@Test
	void closeRequestResetsTheGpioAndStopsTheStream() throws Exception {
		Path app = startReady();
		fire(main._btnstream);
		waitUntil(5000, () -> running(app.resolve("vlc.pid")));
		onFx(() -> {
			// A close request is fired rather than hiding the window, so the program's close
			// handler runs.
			Window w = Window.getWindows().get(0);
			w.fireEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSE_REQUEST));
			return null;
		});
		// The close handler must stop VLC and set pin 18's mode file to "in".
		waitUntil(5000, () -> Files.notExists(app.resolve("vlc.pid")) && Files.exists(gpioDir.resolve("18.mode")));
		assertEquals("in", Files.readString(gpioDir.resolve("18.mode")).trim());
	}

	@Test
	void usbPathOnThePiIsTheOneMediumMounted() throws Exception {
		Path media = Path.of("/media/pi");
		// Skips unless the test itself can create and remove /media/pi, so an existing folder
		// there is never touched.
		assumeTrue(Files.notExists(media) && Files.isWritable(media.getParent()), "needs a free /media/pi");
		startProgram();
		try {
			Files.createDirectories(media.resolve("STICK"));
			// With the Pi's app path, the single folder under /media/pi must come back as the USB
			// path.
			onFx(() -> main._apppath = "/home/pi/bralatro");
			assertEquals("/media/pi/STICK", onFx(() -> main._getusbpath()));
			Files.createDirectories(media.resolve("OTHER"));
			// A second medium leaves the choice open, so the path must be empty.
			assertEquals("", onFx(() -> main._getusbpath()));
		} finally {
			// Children are deleted first, because deleteIfExists fails on a folder that is not
			// empty.
			Files.deleteIfExists(media.resolve("STICK"));
			Files.deleteIfExists(media.resolve("OTHER"));
			Files.deleteIfExists(media);
		}
	}
}
