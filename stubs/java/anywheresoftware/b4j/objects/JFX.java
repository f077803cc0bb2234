// Stand-in for the unserved runtime library: the JavaFX helper object (no member is called).
package anywheresoftware.b4j.objects;

public class JFX {
}
