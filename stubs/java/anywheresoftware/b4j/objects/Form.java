// Stand-in for the unserved runtime library: a form around a JavaFX Stage. Its close request raises
// mainform_closerequest; LoadLayout loads <name>.fxml and binds each view with an fx:id to the field
// "_" + its lower-case id, and a button's click raises <id>_click.
package anywheresoftware.b4j.objects;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ButtonBase;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class Form {
	private Stage stage;
	private final RootPane rootPane = new RootPane();

	public void initWithStage(BA ba, Stage stage, int width, int height) {
		this.stage = stage;
		stage.setScene(new Scene(rootPane.pane, width, height));
		stage.setOnCloseRequest(e -> ba.raiseEvent(this, "mainform_closerequest", new NodeWrapper.ConcreteEventWrapper(e)));
	}

	public void SetFormStyle(String style) {
		stage.initStyle(StageStyle.valueOf(style));
	}

	public void setWindowLeft(double x) {
		stage.setX(x);
	}

	public void setWindowTop(double y) {
		stage.setY(y);
	}

	public void setWindowWidth(double width) {
		stage.setWidth(width);
	}

	public void setWindowHeight(double height) {
		stage.setHeight(height);
	}

	public RootPane getRootPane() {
		return rootPane;
	}

	public void Show() {
		stage.show();
	}

	public static class RootPane {
		private final AnchorPane pane = new AnchorPane();

		@SuppressWarnings("unchecked")
		public void LoadLayout(BA ba, String layoutFile) throws IOException, ReflectiveOperationException {
			// This stub loads <name>.fxml from the class path, unlike B4J, whose LoadLayout reads
			// a .bjl layout file made in its designer.
			FXMLLoader loader = new FXMLLoader(Form.class.getResource("/" + layoutFile + ".fxml"));
			pane.getChildren().add((Parent) loader.load());
			for (Map.Entry<String, Object> view : loader.getNamespace().entrySet()) {
				String name = view.getKey().toLowerCase();
				if (!(view.getValue() instanceof Node))
					continue;
				Field field = ba.subsClass.getField("_" + name);
				AbsObjectWrapper<Object> wrapper = (AbsObjectWrapper<Object>) field.get(null);
				wrapper.setObject(view.getValue());
				if (view.getValue() instanceof ButtonBase)
					((ButtonBase) view.getValue()).setOnAction(e -> ba.raiseEvent(wrapper, name + "_click"));
			}
		}
	}
}
