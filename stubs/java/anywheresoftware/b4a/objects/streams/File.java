// Stand-in for the unserved runtime library: file operations on a folder and a file name.
package anywheresoftware.b4a.objects.streams;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import javafx.application.Platform;

public class File {
	public boolean Exists(String dir, String fileName) {
		return new java.io.File(dir, fileName).exists();
	}

	public void MakeDir(String parent, String dir) {
		new java.io.File(parent, dir).mkdirs();
	}

	public boolean Delete(String dir, String fileName) {
		return new java.io.File(dir, fileName).delete();
	}

	/** The names in the folder; empty when it cannot be listed. */
	public List ListFiles(String dir) {
		List list = new List();
		list.Initialize();
		String[] names = new java.io.File(dir).list();
		if (names != null)
			list.setObject(new ArrayList<Object>(Arrays.asList(names)));
		return list;
	}

	public String ReadString(String dir, String fileName) throws IOException {
		return Files.readString(new java.io.File(dir, fileName).toPath(), StandardCharsets.UTF_8);
	}

	public void WriteString(String dir, String fileName, String text) throws IOException {
		Files.writeString(new java.io.File(dir, fileName).toPath(), text, StandardCharsets.UTF_8);
	}

	/** Copies in the background, then raises complete(success) with the returned object as sender. */
	public Object CopyAsync(BA ba, String dirSource, String fileSource, String dirTarget, String fileTarget) {
		Object sender = new Object();
		new Thread(() -> {
			boolean success = true;
			try {
				Files.copy(new java.io.File(dirSource, fileSource).toPath(), new java.io.File(dirTarget, fileTarget).toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				BA.printException(e, true);
				success = false;
			}
			boolean result = success;
			Platform.runLater(() -> ba.raiseEvent(sender, "complete", result));
		}).start();
		return sender;
	}
}
