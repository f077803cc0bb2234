/*
 * Checks the program's start: the system info and clock in the info area, the start message, the
 * window size, and the start-up sequence that ends in the ready state. The sequence runs by itself
 * after startProgram and is followed through main's _stage, _ready and blink fields, read on the
 * JavaFX thread. Some tests first change a file the sequence reads (getIP.sh, the audio listing),
 * and searchAudio reruns the sequence from the audio search.
 */
package bralatro.taejin.KPopMVserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import javafx.stage.Window;

class StartTest extends ProgramTest {
	@Test
	void startShowsSystemInfoThenTimeAndTheStartMessage() throws Exception {
		startProgram();
		String info = info();
		String system = System.getProperty("os.name") + "\n" + System.getProperty("os.version") + "\n" + System.getProperty("os.arch") + "\n";
		// The info must begin with an empty line, then the OS name, version and architecture, one
		// per line.
		assertTrue(info.startsWith("\n" + system), info);
		// (?s) lets .* span lines, so only the end is checked: a time such as 09:41:07 followed by
		// a newline.
		assertTrue(info.matches("(?s).*\n\\d\\d:\\d\\d:\\d\\d\n"), info);
		assertEquals("미디어 서버 시작", message());
		assertEquals(1920.0, onFx(() -> Window.getWindows().get(0).getWidth()));
	}

	@Test
	void startUpSequenceReachesReadyWithTheStreamAndOneBlink() throws Exception {
		startProgram();
		// Ready with both blink counters at zero means the sequence and its blinking are over.
		waitUntil(20000, () -> main._ready && main._blinkcount == 0 && main._blinkphase == 0);
		// A start that finds an IP address ends at stage 40; without one it ends at 50, as the
		// next test checks.
		assertEquals(40, (int) onFx(() -> main._stage));
		String info = info();
		assertTrue(info.contains("장치 시리얼넘버: 10000000a1b2c3d4"), info);
		assertEquals(2L, info.lines().filter(">"::equals).count(), info); // the IP step's ">" and one blink
		assertEquals("1", pin(18));
		assertTrue(streamCommand().contains("plughw:1,0"));
		// The stream must have written video.
		assertTrue(Files.size(appPath.resolve("app/video.mkv")) > 0);
	}

	@Test
	void noIpIsAnErrorWithThreeBlinks() throws Exception {
		// A getIP.sh holding only the interpreter line prints nothing, so no IP address is found.
		Files.writeString(appPath.resolve("app/script/getIP.sh"), "#!/bin/sh\n");
		startProgram();
		waitUntil(15000, () -> main._ready && main._blinkcount == 0 && main._blinkphase == 0);
		assertEquals(50, (int) onFx(() -> main._stage));
		String info = info();
		assertTrue(info.contains("IP 주소 오류, 재부팅 하세요"), info);
		// Three ">" lines here, against two in a normal start.
		assertEquals(3L, info.lines().filter(">"::equals).count(), info);
		assertEquals("1", pin(18));
	}

	@Test
	void audioDeviceRules() throws Exception {
		// the card at listing index 25 starts the Index25 script
		StringBuilder names = new StringBuilder();
		// Each entry takes two lines, a device name and an indented description. The 25 HDMI
		// entries fill indices 0 to 24, which puts the USB card at 25.
		for (int i = 0; i < 25; i++)
			names.append("hw:CARD=Hdmi,DEV=" + i + "\n    HDMI\n");
		Files.writeString(listing, names + "plughw:CARD=Device,DEV=0\n    USB Audio\n");
		startAtAudioSearch();
		assertEquals(25, (int) onFx(() -> main._audioindex));
		// Index 25 must pick the script whose VLC command uses plughw:3,0.
		assertTrue(streamCommand().contains("plughw:3,0"));
		// a second search counts from the start of the listing again
		searchAudio();
		// Still 25, not 50: a new search does not keep counting from the first one.
		assertEquals(25, (int) onFx(() -> main._audioindex));
		// Stopped here so that the next listing is read by a fresh start.
		stopProgram();
		// a listing without the card: the message and ready without a stream
		Files.writeString(listing, "default\n    Default\n");
		startAtAudioSearch();
		assertEquals("오디오 장치가 없습니다", message());
		assertEquals(40, (int) onFx(() -> main._stage));
		assertTrue(Files.notExists(appPath.resolve("app/vlc.pid")));
		stopProgram();
		// no listing: after the tries, the message and ready without a stream
		Files.delete(listing);
		startAtAudioSearch();
		assertEquals("오디오 장치가 없습니다", message());
		assertTrue(Files.notExists(appPath.resolve("app/vlc.pid")));
	}

	@Test
	void messageClearsAfterAboutThreeSeconds() throws Exception {
		startProgram();
		// The message is set during start, before this time is taken, so the measured span is a
		// lower bound on how long it shows.
		long set = System.currentTimeMillis();
		waitUntil(6000, () -> main._lblmessage.getObject().getText().isEmpty());
		long shown = System.currentTimeMillis() - set;
		assertTrue(shown > 2500 && shown < 5000, "shown for " + shown + " ms");
	}

	private void startAtAudioSearch() throws Exception {
		startProgram();
		searchAudio();
	}

	/** Runs the start-up again from the audio search until ready. */
	private void searchAudio() throws Exception {
		onFx(() -> {
			main._ready = false;
			// Stage 20 restarts the sequence at the audio search; the value is returned only
			// because the Callable needs a result.
			return main._stage = 20;
		});
		waitUntil(10000, () -> main._ready);
	}
}
