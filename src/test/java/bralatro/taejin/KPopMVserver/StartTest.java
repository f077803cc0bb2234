package bralatro.taejin.KPopMVserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import javafx.stage.Window;

class StartTest extends ProgramTest {
	@Test
	void startShowsSystemInfoThenTimeAndTheStartMessage() throws Exception {
		startProgram();
		String info = info();
		String system = System.getProperty("os.name") + "\n" + System.getProperty("os.version") + "\n" + System.getProperty("os.arch") + "\n";
		assertTrue(info.startsWith("\n" + system), info);
		assertTrue(info.matches("(?s).*\n\\d\\d:\\d\\d:\\d\\d\n"), info);
		assertEquals("미디어 서버 시작", onFx(() -> main._lblmessage.getObject().getText()));
		assertEquals(1920.0, onFx(() -> Window.getWindows().get(0).getWidth()));
	}
}
