// Stand-in for the unserved runtime library: a button; its click raises <name>_click (bound by LoadLayout).
package anywheresoftware.b4j.objects;

import javafx.scene.control.Button;

public class ButtonWrapper extends NodeWrapper<Button> {
	public void setEnabled(boolean enabled) {
		getObject().setDisable(!enabled);
	}
}
