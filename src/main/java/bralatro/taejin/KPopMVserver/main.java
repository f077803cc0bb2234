/*
 * Shows a full-screen 1920x1080 window that runs shell scripts from the app/script folder under
 * apppath and reacts to what they report. A 200 ms timer walks a start-up sequence held in the
 * shared stage field: read the IP, run the reset and set scripts, stop the stream, search for the
 * audio device, then start the stream. Once ready is true, the timer also polls four input scripts
 * on each tick, and edges in their 0/1 output start or stop recording to a USB medium. Each
 * asynchronous action is a resumable sub that starts a Shell, waits for its process-completed
 * event, keeps the trimmed stdout in lastoutput and often moves stage on. Buttons call the same
 * actions, and every piece of state is a static field shared by the timer, the click handlers and
 * the resumed subs.
 */
package bralatro.taejin.KPopMVserver;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.Shell;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;
import javafx.stage.Screen;
import javafx.stage.Stage;

/**
 * JavaFX Application whose static members hold all program state, so the instance created by
 * launch and mostCurrent share it.
 */
public class main extends Application {
	
	/**
	 * Instance through which the resumable subs reach the static fields via parent.mostCurrent;
	 * the static fields are the same whichever instance is used.
	 */
	public static main mostCurrent = new main();
	/**
	 * Event dispatcher for this class; raiseEvent and WaitFor route events named like "tmr_tick"
	 * or "shbeep_processcompleted" to the matching lowercase underscore-prefixed methods.
	 */
	public static BA ba = new FxBA("bralatro.taejin.KPopMVserver", "bralatro.taejin.KPopMVserver.main", null);
	private static boolean processGlobalsRun;

	static {
		// Registers the event-handler methods of this class with ba before any event is raised.
		ba.loadHtSubs(main.class);
		// Runs only when ba's runtime class name ends with ShellBA; it raises the SHELL and CREATE
		// events with this class name and ba.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "bralatro.taejin.KPopMVserver.main", ba);
		}
	}

	public static Common __c = null;
	public static String _headertext = "";
	public static String _apppath = "";
	public static JFX _fx = null;
	public static Form _mainform = null;
	/**
	 * Periodic timer raising "tmr" ticks every 200 ms once AppStart starts it; every later step
	 * runs from tmr_tick.
	 */
	public static Timer _tmr = null;
	/**
	 * Counts 200 ms ticks, and each time it passes 5 the start-up sequence takes one step, so one
	 * step every 6 ticks, about 1.2 s.
	 */
	public static int _stageticks = 0;
	public static String _ipaddress = "";
	public static String _serialnumber = "";
	public static ButtonWrapper _btnbeep = null;
	public static ButtonWrapper _btnrecord = null;
	public static ButtonWrapper _btnstop = null;
	public static ButtonWrapper _btncopy = null;
	public static ButtonWrapper _btntestouthigh = null;
	public static ButtonWrapper _btntestoutlow = null;
	/**
	 * Last seen level of each polled input; comparing a new reading against its flag turns
	 * continuous polling into single edge events.
	 */
	public static boolean _gpio17on = false;
	public static boolean _gpio26on = false;
	public static boolean _gpio27on = false;
	public static boolean _gpio22on = false;
	/**
	 * Trimmed stdout of the most recent script that succeeded; findAudioDevice consumes it line by
	 * line, so it is overwritten as it is parsed.
	 */
	public static String _lastoutput = "";
	public static ButtonWrapper _btnexit = null;
	public static ButtonWrapper _btnstream = null;
	public static ButtonWrapper _btnclosevlc = null;
	public static TextInputControlWrapper.TextAreaWrapper _textareainfo = null;
	/**
	 * Name of the action most recently started; findAudioDevice only parses its result while this
	 * still reads "findAudio".
	 */
	public static String _pendingaction = "";
	/**
	 * Zero-based line number of the audio device in the findAudio output; startStream only runs a
	 * script for 12 or 25.
	 */
	public static int _audioindex = 0;
	/**
	 * Start-up step read by tmr_tick: 0 read IP, 1 check IP, 10 reset, 11 set, 12 stop stream, 20
	 * find audio, 30 start stream, 40 done, 50 IP failure.
	 */
	public static int _stage = 0;
	/**
	 * False during the start-up sequence; stages 40 and 50 set it true, which stops the sequence
	 * and enables input polling and blinking.
	 */
	public static boolean _ready = false;
	/**
	 * Path of the single mounted USB medium, or empty when none is accepted; getusbpath refreshes
	 * it and the record, stop and copy actions check it.
	 */
	public static String _usbpath = "";
	public static LabelWrapper _lblmessage = null;
	/**
	 * Ticks since the message label was last set; setmessage resets it and tmr_tick clears the
	 * label once it passes 15.
	 */
	public static int _tickcount = 0;
	/**
	 * Number of stage-20 steps so far; after the fourth the sequence gives up and goes to stage
	 * 40.
	 */
	public static int _audioretries = 0;
	/**
	 * Blinks still to show on the output line; each one takes two ticks, low then high.
	 */
	public static int _blinkcount = 0;
	/**
	 * Alternates 1 and 0 per tick while blinking; 1 drives the output low, 0 drives it high and
	 * completes one blink.
	 */
	public static int _blinkphase = 0;
	/**
	 * Makes stage 0 start readIP only on every second sequence step, about every 2.4 s.
	 */
	public static int _ipretries = 0;

	public static Class<?> getObject() {
		return main.class;
	}

	public static void main(String[] args) {
		launch(args);
	}
	
	/**
	 * Entry point called by JavaFX; any Throwable during start-up is printed and ends the process
	 * with exit code 1.
	 */
	@Override
	public void start (final Stage stage) {
		try{
			// Turns off LCD sub-pixel text rendering in JavaFX before any window is drawn.
			System.setProperty("prism.lcdtext", "false");
			FxBA.application = this;
			// Scales layout units to the DPI of the primary screen.
			Common.setDensity(Screen.getPrimary().getDpi());
			Common.LogDebug("Program started.");
			// Globals must exist before the form and AppStart use them; the guard inside makes
			// repeated calls harmless.
			initializeProcessGlobals();
			Form frm = new Form();
			frm.initWithStage(ba, stage, 1920, 1080);
			// Hands the stage-backed form and the raw command-line arguments to _appstart through
			// the event system.
			ba.raiseEvent(null, "appstart", frm, getParameters().getRaw().toArray(new String[0]));
		}
		catch (Throwable t) {
			BA.printException(t, true);
			System.exit(1);
		}
	}
	/**
	 * Returns true for every unhandled error, whatever the error or stack trace.
	 */
	public static boolean _application_error(B4AException _error,String _stacktrace) throws Exception{
		return true;
	}
	
/**
 * Starts the AppStart resumable sub; the sub runs on until its Sleep, then returns and continues
 * later from the same state.
 */
public static void _appstart(final anywheresoftware.b4j.objects.Form _frm, final String[] _args) throws Exception {
new ResumableSub_AppStart(null,_frm, _args).resume(ba, null);}
/**
 * Holds AppStart's progress across the one-second Sleep: state 0 builds the window, state 1 starts
 * the timer.
 */
public static class ResumableSub_AppStart extends BA.ResumableSub {
public ResumableSub_AppStart(bralatro.taejin.KPopMVserver.main parent,anywheresoftware.b4j.objects.Form _frm, final String[] _args) {
this.parent = parent;
this._frm = _frm;
this._args = _args;
}
bralatro.taejin.KPopMVserver.main parent;
anywheresoftware.b4j.objects.Form _frm;
final String[] _args;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case runs one step and sets the next state; a return after Sleep or WaitFor suspends
    // the sub, and ba later calls resume again, which picks up at the saved state; state -1 ends
    // it.
    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
parent.mostCurrent._mainform = _frm;
// Removes the window frame; the position and size below then cover a 1920x1080 area from the
// top-left corner.
parent.mostCurrent._mainform.SetFormStyle("UNDECORATED");
parent.mostCurrent._mainform.setWindowLeft(0);
parent.mostCurrent._mainform.setWindowTop(0);
parent.mostCurrent._mainform.setWindowWidth(1920);
parent.mostCurrent._mainform.setWindowHeight(1080);
// Loads the "main" layout into the root pane before Show so the window appears with its controls.
parent.mostCurrent._mainform.getRootPane().LoadLayout(ba,"main");
parent.mostCurrent._mainform.Show();
_appendinfo(parent.mostCurrent._headertext);
_appendinfo(anywheresoftware.b4a.keywords.Common.GetSystemProperty("os.name",""));
_appendinfo(anywheresoftware.b4a.keywords.Common.GetSystemProperty("os.version",""));
_appendinfo(anywheresoftware.b4a.keywords.Common.GetSystemProperty("os.arch",""));
// Starts the serial read without waiting, so its line may land in the info area after the time
// line below.
_readserial();
// Suspends for 1000 ms; the UI stays responsive and resume continues at state 1.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,1000);
this.state = 1;
return;
case 1:
this.state = -1;
_appendinfo(_currenttime());
// Ticks every 200 ms; all the tick-based timings in tmr_tick assume this period.
parent.mostCurrent._tmr.Initialize(ba,"tmr",(long) (200));
parent.mostCurrent._tmr.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// The copy button starts disabled, and nothing in this class re-enables it.
parent.mostCurrent._btncopy.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_setmessage("미디어 서버 시작");
if (true) break;

            }
        }
    }
}
/**
 * Runs beep.sh without waiting; the resumable sub logs the success flag and, on success, the
 * trimmed stdout.
 */
public static void _beep() throws Exception {
new ResumableSub_beep(null).resume(ba, null);}
public static class ResumableSub_beep extends BA.ResumableSub {
public ResumableSub_beep(bralatro.taejin.KPopMVserver.main parent) {
this.parent = parent;
}
bralatro.taejin.KPopMVserver.main parent;
anywheresoftware.b4j.objects.Shell _sh = null;
boolean _success = false;
int _exitcode = 0;
String _stdout = "";
String _stderr = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_sh = new anywheresoftware.b4j.objects.Shell();
// The event prefix "shBeep" makes the Shell raise "shbeep_processcompleted", the name the WaitFor
// below listens for.
_sh.Initialize("shBeep","./beep.sh",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
// Every script runs with app/script under apppath as its working directory, which is why the
// commands start with "./".
_sh.setWorkingDirectory(parent.mostCurrent._apppath+"/app/script");
_sh.Run(ba,(long) (-1));
anywheresoftware.b4a.keywords.Common.WaitFor("shbeep_processcompleted", ba, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
// The completion event delivers success, exit code, stdout and stderr in this order in result.
_success = (Boolean) result[0];
_exitcode = (Integer) result[1];
_stdout = (String) result[2];
_stderr = (String) result[3];
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_success));
if (true) break;

case 1:
this.state = 4;
// Only the success flag is checked here; the exit code is stored but not tested.
if (_success) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._lastoutput = "";
parent._lastoutput = _stdout.trim();
anywheresoftware.b4a.keywords.Common.Log(parent._lastoutput);
 if (true) break;

case 4:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Empty: the event is consumed by the WaitFor in beep, which resumes with the four values.
 */
public static void _shbeep_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception {
}
public static String _btnbeep_click() throws Exception{
_beep();
return "";
}
public static String _btnclosevlc_click() throws Exception{
_stopstream();
return "";
}
/**
 * Uses the last known usbpath without refreshing it; copyToUsb refreshes it again before copying.
 */
public static String _btncopy_click() throws Exception{
if ((mostCurrent._usbpath).equals("") == false) { 
mostCurrent._btnrecord.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_copytousb();
 }else {
_setmessage("USB 메모리가 없습니다");
 };
return "";
}
public static String _btnexit_click() throws Exception{
anywheresoftware.b4a.keywords.Common.ExitApplication();
return "";
}
/**
 * getusbpath refreshes usbpath as a side effect, so the check below sees the current medium; the
 * path is also shown in the info area.
 */
public static String _btnrecord_click() throws Exception{
_appendinfo(""+_getusbpath());
if ((mostCurrent._usbpath).equals("") == false) { 
mostCurrent._btnrecord.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_setmessage("USB 저장장치에 영상을 녹화를 시작합니다");
// Must run before startRecord so startRecord.sh already contains the current USB path; the rewrite
// is synchronous, so the order holds.
_updaterecordscript();
_startrecord();
 }else {
_setmessage("USB 메모리가 없습니다");
 };
return "";
}
/**
 * Checks the last known usbpath without refreshing it, so a medium removed since recording started
 * still counts as present.
 */
public static String _btnstop_click() throws Exception{
if ((mostCurrent._usbpath).equals("") == false) { 
mostCurrent._btnrecord.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_setmessage("영상 녹화를 정지 합니다");
_stoprecord();
 }else {
_setmessage("USB 메모리가 없습니다");
 };
return "";
}
public static String _btnstream_click() throws Exception{
_startstream();
return "";
}
public static String _btntestouthigh_click() throws Exception{
_testouthigh();
return "";
}
public static String _btntestoutlow_click() throws Exception{
_testoutlow();
return "";
}
/**
 * Moves video.mpg from apppath to the USB medium: it copies the file and deletes the local one
 * only after the copy reports success.
 */
public static void _copytousb() throws Exception {
new ResumableSub_copyToUsb(null).resume(ba, null);}
public static class ResumableSub_copyToUsb extends BA.ResumableSub {
public ResumableSub_copyToUsb(bralatro.taejin.KPopMVserver.main parent) {
this.parent = parent;
}
bralatro.taejin.KPopMVserver.main parent;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
// Re-reads the medium first, so the empty check below reflects what is mounted now.
parent.mostCurrent._usbpath = _getusbpath();
if (true) break;

case 1:
this.state = 14;
if ((parent.mostCurrent._usbpath).equals("") == false) { 
this.state = 3;
}else {
this.state = 13;
}if (true) break;

case 3:
this.state = 4;
 if (true) break;

case 4:
this.state = 11;
// With no video.mpg the sub ends without copying or showing a message.
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent.mostCurrent._apppath,"video.mpg")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// Makes sure the target folder exists before the asynchronous copy starts.
anywheresoftware.b4a.keywords.Common.File.MakeDir(parent.mostCurrent._usbpath,"");
// CopyAsync returns a sender, and WaitFor takes only its "complete" event, whose first value is
// the success flag.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, anywheresoftware.b4a.keywords.Common.File.CopyAsync(ba,parent.mostCurrent._apppath,"video.mpg",parent.mostCurrent._usbpath+"","video.mpg"));
this.state = 15;
return;
case 15:
this.state = 7;
_success = (Boolean) result[0];
if (true) break;

case 7:
this.state = 10;
// A failed copy leaves video.mpg in place, so a later copy can try again.
if (_success) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.Log(parent.mostCurrent._usbpath+"에 영상 복사됨");
anywheresoftware.b4a.keywords.Common.File.Delete(parent.mostCurrent._apppath,"video.mpg");
 if (true) break;

case 10:
this.state = 11;
 if (true) break;

case 11:
this.state = 14;
 if (true) break;

// Branch taken when no single USB medium is mounted.
case 13:
this.state = 14;
anywheresoftware.b4a.keywords.Common.Log("");
 if (true) break;

case 14:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static void _complete(boolean _success) throws Exception {
}
/**
 * Runs findAudio.sh and counts its output lines to find the one containing "plughw:CARD=Device";
 * that zero-based line number goes to audioindex. Example: output "a\nb\nplughw:CARD=Device\nc"
 * gives index 2. With no match, the index equals the number of newline-terminated lines, so "a\nb"
 * gives 1. Success then moves stage to 30.
 */
public static void _findaudiodevice() throws Exception {
new ResumableSub_findAudioDevice(null).resume(ba, null);}
public static class ResumableSub_findAudioDevice extends BA.ResumableSub {
public ResumableSub_findAudioDevice(bralatro.taejin.KPopMVserver.main parent) {
this.parent = parent;
}
bralatro.taejin.KPopMVserver.main parent;
anywheresoftware.b4j.objects.Shell _sh = null;
boolean _success = false;
int _exitcode = 0;
String _stdout = "";
String _stderr = "";
int _indexcrlf = 0;
String _checkstr = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.Log("### 레코딩 장치 찾기");
_sh = new anywheresoftware.b4j.objects.Shell();
// Set before the script runs; if another action replaces it meanwhile, the result is ignored below
// and stage stays 20 so tmr_tick retries.
parent.mostCurrent._pendingaction = "findAudio";
_sh.Initialize("shFindAudio","./findAudio.sh",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
_sh.setWorkingDirectory(parent.mostCurrent._apppath+"/app/script");
_sh.Run(ba,(long) (-1));
anywheresoftware.b4a.keywords.Common.WaitFor("shfindaudio_processcompleted", ba, this, null);
this.state = 26;
return;
case 26:
this.state = 1;
_success = (Boolean) result[0];
_exitcode = (Integer) result[1];
_stdout = (String) result[2];
_stderr = (String) result[3];
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_success));
if (true) break;

case 1:
this.state = 25;
// Needs both a successful run and exit code 0; otherwise stage is left as it was.
if (_success && _exitcode==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._lastoutput = "";
parent._lastoutput = _stdout.trim();
 if (true) break;

case 4:
this.state = 24;
// Skips parsing when another action has taken over pendingaction since this run started.
if ((parent.mostCurrent._pendingaction).equals("findAudio")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent.mostCurrent._pendingaction = "";
// Counting restarts from zero on each run, so the retries in stage 20 do not add up.
parent.mostCurrent._audioindex = (int) (0);
_indexcrlf = 0;
_checkstr = "";
 if (true) break;

case 7:
// walk the output line by line until the capture device is found
this.state = 16;
// Loop condition: takes lines while a newline remains; any final unterminated line is handled from
// state 16.
if (parent._lastoutput.contains("\n")) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_indexcrlf = parent._lastoutput.indexOf("\n");
_checkstr = parent._lastoutput.substring((int) (0),_indexcrlf);
anywheresoftware.b4a.keywords.Common.Log(BA.NumberToString(parent.mostCurrent._audioindex)+": "+_checkstr);
 if (true) break;

case 10:
this.state = 15;
// A plain substring test on the whole line, so the device name may appear anywhere in it.
if (_checkstr.contains("plughw:CARD=Device")) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
anywheresoftware.b4a.keywords.Common.Log(""+BA.NumberToString(parent.mostCurrent._audioindex));
_appendinfo(""+BA.NumberToString(parent.mostCurrent._audioindex));
// Overrides the state 15 set above, so the loop is left without cutting off the matched line;
// state 16 then sees that line and the rest again and logs the index a second time.
this.state = 16;
 if (true) break;

case 14:
this.state = 15;
parent.mostCurrent._audioindex = (int) (parent.mostCurrent._audioindex+1);
 if (true) break;

case 15:
this.state = 7;
// Removes the checked line and its newline, so indexOf finds the next line on the next pass.
parent._lastoutput = parent._lastoutput.substring((int) (_indexcrlf+1));
 if (true) break;

case 16:
this.state = 23;
// Handles text left after the last newline, or after a match, without counting it.
if (parent._lastoutput.length()!=0) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
_checkstr = parent._lastoutput;
anywheresoftware.b4a.keywords.Common.Log(BA.NumberToString(parent.mostCurrent._audioindex)+": "+_checkstr);
 if (true) break;

case 19:
this.state = 22;
if (_checkstr.contains("plughw:CARD=Device")) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
anywheresoftware.b4a.keywords.Common.Log(""+BA.NumberToString(parent.mostCurrent._audioindex));
_appendinfo(""+BA.NumberToString(parent.mostCurrent._audioindex));
 if (true) break;

case 22:
this.state = 23;
 if (true) break;

case 23:
this.state = 24;
// Set whenever the output was parsed, whether or not the device line was found.
parent.mostCurrent._stage = (int) (30);
 if (true) break;

case 24:
this.state = 25;
 if (true) break;

case 25:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static void _shfindaudio_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception {
}
/**
 * Runs getIP.sh and takes the text between "inet" and "netmask" from its output as the IP address.
 * For example, "inet A.B.C.D  netmask X" gives "A.B.C.D" after trimming. Whatever the outcome, it
 * ends by moving stage to 1, where tmr_tick decides whether an address was found.
 */
public static void _readip() throws Exception {
new ResumableSub_readIP(null).resume(ba, null);}
public static class ResumableSub_readIP extends BA.ResumableSub {
public ResumableSub_readIP(bralatro.taejin.KPopMVserver.main parent) {
this.parent = parent;
}
bralatro.taejin.KPopMVserver.main parent;
anywheresoftware.b4j.objects.Shell _sh = null;
boolean _success = false;
int _exitcode = 0;
String _stdout = "";
String _stderr = "";
String _s = "";
String _ip = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_sh = new anywheresoftware.b4j.objects.Shell();
_sh.Initialize("shIP","./getIP.sh",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
_sh.setWorkingDirectory(parent.mostCurrent._apppath+"/app/script");
_sh.Run(ba,(long) (-1));
anywheresoftware.b4a.keywords.Common.WaitFor("ship_processcompleted", ba, this, null);
this.state = 9;
return;
case 9:
this.state = 1;
_success = (Boolean) result[0];
_exitcode = (Integer) result[1];
_stdout = (String) result[2];
_stderr = (String) result[3];
if (true) break;

case 1:
this.state = 8;
// On failure or a non-zero exit code, ipaddress keeps its old value, which is empty during
// start-up.
if (_success && _exitcode==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_s = "";
_s = _stdout.trim();
if (true) break;

case 4:
this.state = 7;
// Without "inet" the address stays as it was, but the old value is still shown below.
if (_s.contains("inet")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// If "netmask" is missing, indexOf returns -1 and substring throws
// StringIndexOutOfBoundsException.
_ip = "";
// address text between "inet" and "netmask"
_ip = _s.substring(_s.indexOf("inet")+4,_s.indexOf("netmask"));
parent._ipaddress = _ip.trim();
 if (true) break;

case 7:
this.state = 8;
// Shows the address, or an empty line while none has been read.
_appendinfo(""+parent._ipaddress);
 if (true) break;

case 8:
this.state = -1;
// Runs on every path, including failure, so stage 1 always follows a completed readIP.
parent.mostCurrent._stage = (int) (1);
if (true) break;

            }
        }
    }
}
public static void _ship_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception {
}
/**
 * Refreshes and returns usbpath, but only when apppath equals the fixed path tested below;
 * otherwise it returns the stored value unchanged. A medium is accepted only when exactly one
 * entry is listed under the media folder, so zero or two or more entries give an empty path.
 */
public static String _getusbpath() throws Exception{
anywheresoftware.b4a.objects.collections.List _files = null;
_files = new anywheresoftware.b4a.objects.collections.List();
if ((mostCurrent._apppath).equals("/home/pi/bralatro")) { 
_files.Initialize();
// Replaces the list initialized just above with the folder listing.
_files = anywheresoftware.b4a.keywords.Common.File.ListFiles("/media/pi/");
// only a single mounted medium is accepted
if (_files.getSize()==1) { 
mostCurrent._usbpath = "/media/pi/"+BA.ObjectToString(_files.Get((int) (0)));
 }else {
mostCurrent._usbpath = "";
 };
 };
return mostCurrent._usbpath;
}
/**
 * Runs getSerial.sh and stores its trimmed stdout as the serial number, showing it in the info
 * area.
 */
public static void _readserial() throws Exception {
new ResumableSub_readSerial(null).resume(ba, null);}
public static class ResumableSub_readSerial extends BA.ResumableSub {
public ResumableSub_readSerial(bralatro.taejin.KPopMVserver.main parent) {
this.parent = parent;
}
bralatro.taejin.KPopMVserver.main parent;
anywheresoftware.b4j.objects.Shell _sh = null;
boolean _success = false;
int _exitcode = 0;
String _stdout = "";
String _stderr = "";
String _s = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
// Cleared first, so a failed script or non-zero exit leaves it empty rather than stale.
parent.mostCurrent._serialnumber = "";
_sh = new anywheresoftware.b4j.objects.Shell();
_sh.Initialize("shSerial","./getSerial.sh",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
_sh.setWorkingDirectory(parent.mostCurrent._apppath+"/app/script");
_sh.Run(ba,(long) (-1));
anywheresoftware.b4a.keywords.Common.WaitFor("shserial_processcompleted", ba, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_success = (Boolean) result[0];
_exitcode = (Integer) result[1];
_stdout = (String) result[2];
_stderr = (String) result[3];
if (true) break;

case 1:
this.state = 4;
// Both a successful run and exit code 0 are required before the output is used.
if (_success && _exitcode==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_s = "";
_s = _stdout.trim();
parent.mostCurrent._serialnumber = _s;
_appendinfo("장치 시리얼넘버: "+parent.mostCurrent._serialnumber);
 if (true) break;

case 4:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static void _shserial_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception {
}
/**
 * Builds "hour:minute:second" from three separate clock reads, so the fields can come from
 * different instants around a second boundary.
 */
public static String _currenttime() throws Exception{
return ""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("2",(Object) (DateTime.GetHour(DateTime.getNow())))+""+":"+""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("2",(Object) (DateTime.GetMinute(DateTime.getNow())))+""+":"+""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("2",(Object) (DateTime.GetSecond(DateTime.getNow())))+"";
}
/**
 * Polls readGpio17.sh and keeps gpio17on in step with its output, logging an empty line on each
 * change; no other action follows either edge.
 */
public static void _readgpio17() throws Exception {
new ResumableSub_readGpio17(null).resume(ba, null);}
public static class ResumableSub_readGpio17 extends BA.ResumableSub {
public ResumableSub_readGpio17(bralatro.taejin.KPopMVserver.main parent) {
this.parent = parent;
}
bralatro.taejin.KPopMVserver.main parent;
anywheresoftware.b4j.objects.Shell _sh = null;
boolean _success = false;
int _exitcode = 0;
String _stdout = "";
String _stderr = "";
String _s = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_sh = new anywheresoftware.b4j.objects.Shell();
_sh.Initialize("sh17","./readGpio17.sh",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
_sh.setWorkingDirectory(parent.mostCurrent._apppath+"/app/script");
_sh.Run(ba,(long) (-1));
anywheresoftware.b4a.keywords.Common.WaitFor("sh17_processcompleted", ba, this, null);
this.state = 19;
return;
case 19:
this.state = 1;
_success = (Boolean) result[0];
_exitcode = (Integer) result[1];
_stdout = (String) result[2];
_stderr = (String) result[3];
if (true) break;

case 1:
this.state = 18;
if (_success && _exitcode==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_s = "";
_s = _stdout.trim();
if (true) break;

case 4:
this.state = 17;
// "0" is tested before "1", so output containing both counts as low; output with neither leaves
// the flag unchanged.
if (_s.contains("0")) { 
this.state = 6;
}else if(_s.contains("1")) { 
this.state = 12;
}if (true) break;

case 6:
this.state = 7;
 if (true) break;

case 7:
this.state = 10;
// Acts only when the level differs from the stored flag, so repeated identical readings do
// nothing.
if (parent._gpio17on) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
parent._gpio17on = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.Log("");
 if (true) break;

case 10:
this.state = 17;
if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
this.state = 16;
if (!parent._gpio17on) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
parent._gpio17on = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.Log("");
 if (true) break;

case 16:
this.state = 17;
 if (true) break;

case 17:
this.state = 18;
 if (true) break;

case 18:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static void _sh17_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception {
}
/**
 * Polls readGpio22.sh; a change from low to high starts recording to the USB medium, as the record
 * button does, and a change to low only clears the flag.
 */
public static void _readgpio22() throws Exception {
new ResumableSub_readGpio22(null).resume(ba, null);}
public static class ResumableSub_readGpio22 extends BA.ResumableSub {
public ResumableSub_readGpio22(bralatro.taejin.KPopMVserver.main parent) {
this.parent = parent;
}
bralatro.taejin.KPopMVserver.main parent;
anywheresoftware.b4j.objects.Shell _sh = null;
boolean _success = false;
int _exitcode = 0;
String _stdout = "";
String _stderr = "";
String _s = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_sh = new anywheresoftware.b4j.objects.Shell();
_sh.Initialize("sh22","./readGpio22.sh",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
_sh.setWorkingDirectory(parent.mostCurrent._apppath+"/app/script");
_sh.Run(ba,(long) (-1));
anywheresoftware.b4a.keywords.Common.WaitFor("sh22_processcompleted", ba, this, null);
this.state = 25;
return;
case 25:
this.state = 1;
_success = (Boolean) result[0];
_exitcode = (Integer) result[1];
_stdout = (String) result[2];
_stderr = (String) result[3];
if (true) break;

case 1:
this.state = 24;
if (_success && _exitcode==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_s = "";
_s = _stdout.trim();
if (true) break;

case 4:
this.state = 23;
// "0" is tested before "1", so mixed output counts as low; any other output changes nothing.
if (_s.contains("0")) { 
this.state = 6;
}else if(_s.contains("1")) { 
this.state = 12;
}if (true) break;

case 6:
this.state = 7;
 if (true) break;

case 7:
this.state = 10;
// Falling edge: the flag is cleared and nothing else happens.
if (parent._gpio22on) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
parent._gpio22on = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.Log("");
 if (true) break;

case 10:
this.state = 23;
if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
this.state = 22;
if (!parent._gpio22on) { 
this.state = 15;
}if (true) break;

case 15:
// input went high: start recording to the USB medium
this.state = 16;
parent._gpio22on = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.Log("");
// getusbpath refreshes usbpath here, so the check below uses the medium mounted at the moment of
// the edge.
_appendinfo(""+_getusbpath());
 if (true) break;

case 16:
this.state = 21;
// No medium: the flag is already set, so recording will not start until the input goes low and
// high again.
if ((parent.mostCurrent._usbpath).equals("") == false) { 
this.state = 18;
}else {
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
parent.mostCurrent._btnrecord.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_setmessage("USB 저장장치에 영상을 녹화를 시작합니다");
_updaterecordscript();
_startrecord();
 if (true) break;

case 20:
this.state = 21;
_setmessage("USB 메모리가 없습니다");
 if (true) break;

case 21:
this.state = 22;
if (true) break;

case 22:
this.state = 23;
 if (true) break;

case 23:
this.state = 24;
 if (true) break;

case 24:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static void _sh22_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception {
}
/**
 * Polls readGpio26.sh; a change from high to low stops recording, as the stop button does, and a
 * change to high only sets the flag.
 */
public static void _readgpio26() throws Exception {
new ResumableSub_readGpio26(null).resume(ba, null);}
public static class ResumableSub_readGpio26 extends BA.ResumableSub {
public ResumableSub_readGpio26(bralatro.taejin.KPopMVserver.main parent) {
this.parent = parent;
}
bralatro.taejin.KPopMVserver.main parent;
anywheresoftware.b4j.objects.Shell _sh = null;
boolean _success = false;
int _exitcode = 0;
String _stdout = "";
String _stderr = "";
String _s = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_sh = new anywheresoftware.b4j.objects.Shell();
_sh.Initialize("sh26","./readGpio26.sh",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
_sh.setWorkingDirectory(parent.mostCurrent._apppath+"/app/script");
_sh.Run(ba,(long) (-1));
anywheresoftware.b4a.keywords.Common.WaitFor("sh26_processcompleted", ba, this, null);
this.state = 25;
return;
case 25:
this.state = 1;
_success = (Boolean) result[0];
_exitcode = (Integer) result[1];
_stdout = (String) result[2];
_stderr = (String) result[3];
if (true) break;

case 1:
this.state = 24;
if (_success && _exitcode==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_s = "";
_s = _stdout.trim();
if (true) break;

case 4:
this.state = 23;
if (_s.contains("0")) { 
this.state = 6;
}else if(_s.contains("1")) { 
this.state = 18;
}if (true) break;

case 6:
this.state = 7;
 if (true) break;

case 7:
this.state = 16;
// The flag starts false, so a low reading straight after start-up is not an edge and does not stop
// recording.
if (parent._gpio26on) { 
this.state = 9;
}if (true) break;

case 9:
// input went low: stop recording
this.state = 10;
parent._gpio26on = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.Log("");
if (true) break;

case 10:
this.state = 15;
if ((parent.mostCurrent._usbpath).equals("") == false) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
parent.mostCurrent._btnrecord.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_setmessage("영상 녹화를 정지 합니다");
_stoprecord();
 if (true) break;

case 14:
this.state = 15;
_setmessage("USB 메모리가 없습니다");
 if (true) break;

case 15:
this.state = 16;
if (true) break;

case 16:
this.state = 23;
 if (true) break;

case 18:
this.state = 19;
 if (true) break;

case 19:
this.state = 22;
// Rising edge: the flag is set with no other action.
if (!parent._gpio26on) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
parent._gpio26on = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.Log("");
 if (true) break;

case 22:
this.state = 23;
 if (true) break;

case 23:
this.state = 24;
 if (true) break;

case 24:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static void _sh26_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception {
}
/**
 * Polls readGpio27.sh and acts on both edges: high to low stops recording and low to high starts
 * it, each through the same steps as the stop and record buttons.
 */
public static void _readgpio27() throws Exception {
new ResumableSub_readGpio27(null).resume(ba, null);}
public static class ResumableSub_readGpio27 extends BA.ResumableSub {
public ResumableSub_readGpio27(bralatro.taejin.KPopMVserver.main parent) {
this.parent = parent;
}
bralatro.taejin.KPopMVserver.main parent;
anywheresoftware.b4j.objects.Shell _sh = null;
boolean _success = false;
int _exitcode = 0;
String _stdout = "";
String _stderr = "";
String _s = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_sh = new anywheresoftware.b4j.objects.Shell();
_sh.Initialize("sh27","./readGpio27.sh",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
_sh.setWorkingDirectory(parent.mostCurrent._apppath+"/app/script");
_sh.Run(ba,(long) (-1));
anywheresoftware.b4a.keywords.Common.WaitFor("sh27_processcompleted", ba, this, null);
this.state = 31;
return;
case 31:
this.state = 1;
_success = (Boolean) result[0];
_exitcode = (Integer) result[1];
_stdout = (String) result[2];
_stderr = (String) result[3];
if (true) break;

case 1:
this.state = 30;
if (_success && _exitcode==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_s = "";
_s = _stdout.trim();
if (true) break;

case 4:
this.state = 29;
if (_s.contains("0")) { 
this.state = 6;
}else if(_s.contains("1")) { 
this.state = 18;
}if (true) break;

case 6:
this.state = 7;
 if (true) break;

case 7:
this.state = 16;
// A falling edge needs a previous high, so nothing is stopped until a high reading has been seen.
if (parent._gpio27on) { 
this.state = 9;
}if (true) break;

case 9:
// input went low: stop recording
this.state = 10;
parent._gpio27on = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.Log("");
if (true) break;

case 10:
this.state = 15;
if ((parent.mostCurrent._usbpath).equals("") == false) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
parent.mostCurrent._btnrecord.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_setmessage("영상 녹화를 정지 합니다");
_stoprecord();
 if (true) break;

case 14:
this.state = 15;
_setmessage("USB 메모리가 없습니다");
 if (true) break;

case 15:
this.state = 16;
if (true) break;

case 16:
this.state = 29;
 if (true) break;

case 18:
this.state = 19;
 if (true) break;

case 19:
this.state = 28;
// Rising edge: the medium is refreshed next, and recording starts only if one is mounted.
if (!parent._gpio27on) { 
this.state = 21;
}if (true) break;

case 21:
// input went high: start recording to the USB medium
this.state = 22;
parent._gpio27on = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.Log("");
_appendinfo(""+_getusbpath());
 if (true) break;

case 22:
this.state = 27;
if ((parent.mostCurrent._usbpath).equals("") == false) { 
this.state = 24;
}else {
this.state = 26;
}if (true) break;

case 24:
this.state = 27;
parent.mostCurrent._btnrecord.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_setmessage("USB 저장장치에 영상을 녹화를 시작합니다");
_updaterecordscript();
_startrecord();
 if (true) break;

case 26:
this.state = 27;
_setmessage("USB 메모리가 없습니다");
 if (true) break;

case 27:
this.state = 28;
if (true) break;

case 28:
this.state = 29;
 if (true) break;

case 29:
this.state = 30;
 if (true) break;

case 30:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static void _sh27_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception {
}
/**
 * Runs outHigh.sh synchronously, with -1 meaning no timeout, so the calling thread waits for the
 * script; tmr_tick calls this on every tick once ready.
 */
public static String _testouthigh() throws Exception{
anywheresoftware.b4j.objects.Shell _mysh = null;
_mysh = new anywheresoftware.b4j.objects.Shell();
_mysh.Initialize("mysh","./outHigh.sh",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
_mysh.setWorkingDirectory(mostCurrent._apppath+"/app/script");
// The result and output are ignored.
_mysh.RunSynchronous((long) (-1));
return "";
}
public static String _testoutlow() throws Exception{
anywheresoftware.b4j.objects.Shell _mysh = null;
_mysh = new anywheresoftware.b4j.objects.Shell();
_mysh.Initialize("mysh","./outLow.sh",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
_mysh.setWorkingDirectory(mostCurrent._apppath+"/app/script");
_mysh.RunSynchronous((long) (-1));
return "";
}
public static String _runshellasync() throws Exception{
anywheresoftware.b4j.objects.Shell _mysh = null;
_mysh = new anywheresoftware.b4j.objects.Shell();
_mysh.Initialize("mysh","",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
_mysh.setWorkingDirectory(mostCurrent._apppath+"/app/script");
_mysh.Run(ba,(long) (-1));
return "";
}
public static String _runshellasynccopy() throws Exception{
anywheresoftware.b4j.objects.Shell _mysh = null;
_mysh = new anywheresoftware.b4j.objects.Shell();
_mysh.Initialize("mysh","",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
_mysh.setWorkingDirectory(mostCurrent._apppath+"/app/script");
_mysh.Run(ba,(long) (-1));
return "";
}
/**
 * Runs gpioReset.sh and, whatever the outcome, moves stage to 11; tmr_tick calls it again on every
 * sequence step while stage is still 10.
 */
public static void _gpioreset() throws Exception {
new ResumableSub_gpioReset(null).resume(ba, null);}
public static class ResumableSub_gpioReset extends BA.ResumableSub {
public ResumableSub_gpioReset(bralatro.taejin.KPopMVserver.main parent) {
this.parent = parent;
}
bralatro.taejin.KPopMVserver.main parent;
anywheresoftware.b4j.objects.Shell _sh = null;
boolean _success = false;
int _exitcode = 0;
String _stdout = "";
String _stderr = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_sh = new anywheresoftware.b4j.objects.Shell();
_sh.Initialize("shGpioReset","./gpioReset.sh",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
_sh.setWorkingDirectory(parent.mostCurrent._apppath+"/app/script");
_sh.Run(ba,(long) (-1));
anywheresoftware.b4a.keywords.Common.WaitFor("shgpioreset_processcompleted", ba, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_success = (Boolean) result[0];
_exitcode = (Integer) result[1];
_stdout = (String) result[2];
_stderr = (String) result[3];
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_success));
if (true) break;

case 1:
this.state = 4;
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._lastoutput = "";
parent._lastoutput = _stdout.trim();
anywheresoftware.b4a.keywords.Common.Log(parent._lastoutput);
 if (true) break;

case 4:
this.state = -1;
// Set on both success and failure, so a failing reset script does not stop the start-up sequence.
parent.mostCurrent._stage = (int) (11);
if (true) break;

            }
        }
    }
}
public static void _shgpioreset_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception {
}
/**
 * Runs gpioSet.sh and moves stage to 12 on any outcome.
 */
public static void _gpioset() throws Exception {
new ResumableSub_gpioSet(null).resume(ba, null);}
public static class ResumableSub_gpioSet extends BA.ResumableSub {
public ResumableSub_gpioSet(bralatro.taejin.KPopMVserver.main parent) {
this.parent = parent;
}
bralatro.taejin.KPopMVserver.main parent;
anywheresoftware.b4j.objects.Shell _sh = null;
boolean _success = false;
int _exitcode = 0;
String _stdout = "";
String _stderr = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_sh = new anywheresoftware.b4j.objects.Shell();
_sh.Initialize("shGpioSet","./gpioSet.sh",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
_sh.setWorkingDirectory(parent.mostCurrent._apppath+"/app/script");
_sh.Run(ba,(long) (-1));
anywheresoftware.b4a.keywords.Common.WaitFor("shgpioset_processcompleted", ba, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_success = (Boolean) result[0];
_exitcode = (Integer) result[1];
_stdout = (String) result[2];
_stderr = (String) result[3];
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_success));
if (true) break;

case 1:
this.state = 4;
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._lastoutput = "";
parent._lastoutput = _stdout.trim();
anywheresoftware.b4a.keywords.Common.Log(parent._lastoutput);
 if (true) break;

case 4:
this.state = -1;
// Reached on every path, so stage 12, stopping the stream, always follows.
parent.mostCurrent._stage = (int) (12);
if (true) break;

            }
        }
    }
}
public static void _shgpioset_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception {
}
/**
 * Starts the reset and stop-stream scripts without waiting for them; both later change stage as
 * they do during start-up.
 */
public static String  _mainform_closerequest(NodeWrapper.ConcreteEventWrapper _event) throws Exception{
_gpioreset();
_stopstream();
return "";
}
/**
 * Rewrites startRecord.sh so everything from the first "/media" onward is replaced by the escaped
 * current usbpath. For example, "ffmpeg ... /media/pi/OLD/video.mpg" with usbpath "/media/pi/A B"
 * becomes "ffmpeg ... /media/pi/A\ B", and text after the old path is dropped. If the script has
 * no "/media", indexOf gives -1 and substring throws.
 */
public static String _updaterecordscript() throws Exception{
String _startrecscript = "";
String _scripthead = "";
String _newstr = "";
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._apppath+"/app/script","startRecord.sh")) { 
anywheresoftware.b4a.keywords.Common.Log("스크립트 파일 있음");
_startrecscript = "";
// The file is read whole into a string and rewritten below, so the change persists for later runs
// too.
_startrecscript = anywheresoftware.b4a.keywords.Common.File.ReadString(mostCurrent._apppath+"/app/script","startRecord.sh");
_scripthead = "";
// keep the script up to the old "/media" path and append the current USB path
_scripthead = _startrecscript.substring((int) (0),_startrecscript.indexOf("/media"));
_newstr = "";
// usbpath is escaped so spaces or shell characters in a volume name stay part of one shell word.
_newstr = _scripthead+_escapeshellword(mostCurrent._usbpath)+"";
anywheresoftware.b4a.keywords.Common.Log(_newstr);
// Overwrites the script in place before startRecord runs it.
anywheresoftware.b4a.keywords.Common.File.WriteString(mostCurrent._apppath+"/app/script","startRecord.sh",_newstr);
 };
return "";
}
/**
 * Puts a backslash before every character that is not a letter, a digit or one of "/", ".", "_",
 * "-". For example, "a b&c" becomes "a\ b\&c".
 */
private static String _escapeshellword(String _word) {
// Each character adds at most two, so twice the length is enough capacity.
StringBuilder _sb = new StringBuilder(_word.length()*2);
for (int _i = 0; _i < _word.length(); _i++) {
char _c = _word.charAt(_i);
// Character.isLetterOrDigit also passes non-ASCII letters, so such names are kept unescaped.
if (!Character.isLetterOrDigit(_c) && "/._-".indexOf(_c) < 0) {
_sb.append('\\');
}
_sb.append(_c);
}
return _sb.toString();
}

/**
 * Runs _process_globals at most once per process; the flag is set before the call, so a failing
 * first run is not retried.
 */
public static void initializeProcessGlobals() {
	if (!processGlobalsRun) {
		processGlobalsRun = true;
		try {
			_process_globals();
		} catch (Exception e) {
			// Wraps the checked exception so start's catch block reports it and exits.
			throw new RuntimeException(e);
		}
	}
}

/**
 * Sets every static field to its starting value and creates fresh wrapper objects for the timer,
 * form and controls.
 */
public static String  _process_globals() throws Exception{
// headertext, apppath and usbpath are produced by BA.__b at runtime rather than written as
// literals here.
_headertext = BA.__b(new byte[]{}, 465918);
_apppath = BA.__b(new byte[]{}, 22754);
_fx = new JFX();
_mainform = new Form();
_tmr = new Timer();
_stageticks = (int) (0);
_ipaddress = "";
_serialnumber = "";
_btnbeep = new ButtonWrapper();
_btnrecord = new ButtonWrapper();
_btnstop = new ButtonWrapper();
_btncopy = new ButtonWrapper();
_btntestouthigh = new ButtonWrapper();
_btntestoutlow = new ButtonWrapper();
_gpio17on = anywheresoftware.b4a.keywords.Common.False;
_gpio26on = anywheresoftware.b4a.keywords.Common.False;
_gpio27on = anywheresoftware.b4a.keywords.Common.False;
_gpio22on = anywheresoftware.b4a.keywords.Common.False;
_lastoutput = "";
_btnexit = new ButtonWrapper();
_btnstream = new ButtonWrapper();
_btnclosevlc = new ButtonWrapper();
_textareainfo = new TextInputControlWrapper.TextAreaWrapper();
_pendingaction = "";
_audioindex = (int) (0);
_stage = (int) (0);
// The start-up sequence runs only while ready is false, so it begins at stage 0 with polling off.
_ready = anywheresoftware.b4a.keywords.Common.False;
_usbpath = BA.__b(new byte[]{}, 744208);
_lblmessage = new LabelWrapper();
_tickcount = (int) (0);
_audioretries = (int) (0);
_blinkcount = (int) (0);
_blinkphase = (int) (0);
_ipretries = (int) (0);
return "";
}
/**
 * Copies video.mkv in app under apppath to a new file whose name is "video" plus the given text
 * plus ".mkv", without waiting; the original stays. Nothing happens when video.mkv is missing.
 */
public static String _backupvideo(String _extra) throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._apppath+"/app","video.mkv")) { 
anywheresoftware.b4a.keywords.Common.File.CopyAsync(ba,mostCurrent._apppath+"/app","video.mkv",mostCurrent._apppath+"/app","video"+_extra+".mkv");
 };
return "";
}
/**
 * Runs startRecord.sh as it was last rewritten by updaterecordscript and logs the start time and
 * the result.
 */
public static void _startrecord() throws Exception {
new ResumableSub_startRecord(null).resume(ba, null);}
public static class ResumableSub_startRecord extends BA.ResumableSub {
public ResumableSub_startRecord(bralatro.taejin.KPopMVserver.main parent) {
this.parent = parent;
}
bralatro.taejin.KPopMVserver.main parent;
anywheresoftware.b4j.objects.Shell _sh = null;
boolean _success = false;
int _exitcode = 0;
String _stdout = "";
String _stderr = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_appendinfo("로컬 녹화 시작: "+_currenttime());
anywheresoftware.b4a.keywords.Common.Log("### 로컬 녹화 시작: "+_currenttime());
_sh = new anywheresoftware.b4j.objects.Shell();
// Replaces any earlier pending action, so a findAudio result arriving afterwards is ignored.
parent.mostCurrent._pendingaction = "startRecord";
_sh.Initialize("shStartRecord","./startRecord.sh",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
_sh.setWorkingDirectory(parent.mostCurrent._apppath+"/app/script");
_sh.Run(ba,(long) (-1));
anywheresoftware.b4a.keywords.Common.WaitFor("shstartrecord_processcompleted", ba, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_success = (Boolean) result[0];
_exitcode = (Integer) result[1];
_stdout = (String) result[2];
_stderr = (String) result[3];
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_success));
if (true) break;

case 1:
this.state = 4;
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._lastoutput = "";
parent._lastoutput = _stdout.trim();
anywheresoftware.b4a.keywords.Common.Log(parent._lastoutput);
 if (true) break;

case 4:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static void _shstartrecord_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception {
}
/**
 * Chooses a stream script by audioindex, runs it and, on success, moves stage to 40; any other
 * index ends at once with the no-audio message and stage 40.
 */
public static void _startstream() throws Exception {
new ResumableSub_startStream(null).resume(ba, null);}
public static class ResumableSub_startStream extends BA.ResumableSub {
public ResumableSub_startStream(bralatro.taejin.KPopMVserver.main parent) {
this.parent = parent;
}
bralatro.taejin.KPopMVserver.main parent;
anywheresoftware.b4j.objects.Shell _sh = null;
boolean _success = false;
int _exitcode = 0;
String _stdout = "";
String _stderr = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_appendinfo("스트리밍 시작: "+_currenttime());
anywheresoftware.b4a.keywords.Common.Log("### 스트리밍 시작: "+_currenttime());
_sh = new anywheresoftware.b4j.objects.Shell();
parent.mostCurrent._pendingaction = "startStream";
if (true) break;

case 1:
// the script depends on the index of the found audio device
this.state = 6;
if (parent.mostCurrent._audioindex==12) { 
this.state = 3;
}else if(parent.mostCurrent._audioindex==25) { 
this.state = 5;
}else { 
// no script for this index: no stream, as when no audio device is found
this.state = 10;
_setmessage("오디오 장치가 없습니다");
// Stage 40 makes tmr_tick finish start-up with one blink, as after a successful start.
parent.mostCurrent._stage = (int) (40);
}if (true) break;

case 3:
this.state = 6;
_sh.Initialize("shStartStream","./startStreamRecordIndex12.sh",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
 if (true) break;

case 5:
this.state = 6;
_sh.Initialize("shStartStream","./startStreamRecordIndex25.sh",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
 if (true) break;

case 6:
this.state = 7;
_sh.setWorkingDirectory(parent.mostCurrent._apppath+"/app/script");
_sh.Run(ba,(long) (-1));
anywheresoftware.b4a.keywords.Common.WaitFor("shstartstream_processcompleted", ba, this, null);
this.state = 11;
return;
case 11:
this.state = 7;
_success = (Boolean) result[0];
_exitcode = (Integer) result[1];
_stdout = (String) result[2];
_stderr = (String) result[3];
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_success));
anywheresoftware.b4a.keywords.Common.Log(_stderr);
anywheresoftware.b4a.keywords.Common.Log(_stdout);
if (true) break;

case 7:
this.state = 10;
// On failure stage is left unchanged, so the start-up sequence repeats startStream at stage 30.
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
parent._lastoutput = "";
parent._lastoutput = _stdout.trim();
// Success moves start-up to its final stage.
parent.mostCurrent._stage = (int) (40);
 if (true) break;

case 10:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static void _shstartstream_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception {
}
/**
 * Runs stopRecord.sh and then restarts the stream whatever the result.
 */
public static void _stoprecord() throws Exception {
new ResumableSub_stopRecord(null).resume(ba, null);}
public static class ResumableSub_stopRecord extends BA.ResumableSub {
public ResumableSub_stopRecord(bralatro.taejin.KPopMVserver.main parent) {
this.parent = parent;
}
bralatro.taejin.KPopMVserver.main parent;
anywheresoftware.b4j.objects.Shell _sh = null;
boolean _success = false;
int _exitcode = 0;
String _stdout = "";
String _stderr = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_appendinfo("로컬 녹화 정지: "+_currenttime());
anywheresoftware.b4a.keywords.Common.Log("### 로컬 녹화 정지: "+_currenttime());
_sh = new anywheresoftware.b4j.objects.Shell();
parent.mostCurrent._pendingaction = "stopRecord";
_sh.Initialize("shStopRecord","./stopRecord.sh",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
_sh.setWorkingDirectory(parent.mostCurrent._apppath+"/app/script");
_sh.Run(ba,(long) (-1));
anywheresoftware.b4a.keywords.Common.WaitFor("shstoprecord_processcompleted", ba, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_success = (Boolean) result[0];
_exitcode = (Integer) result[1];
_stdout = (String) result[2];
_stderr = (String) result[3];
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_success));
if (true) break;

case 1:
this.state = 4;
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._lastoutput = "";
parent._lastoutput = _stdout.trim();
anywheresoftware.b4a.keywords.Common.Log(parent._lastoutput);
 if (true) break;

case 4:
this.state = -1;
// Reached on success and failure alike, so each stop of recording is followed by a stream start.
_startstream();
if (true) break;

            }
        }
    }
}
public static void _shstoprecord_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception {
}
/**
 * Runs stopStream.sh; success moves stage to 20 (audio search), and on any outcome video.mkv is
 * then copied aside under a name with the current time.
 */
public static void _stopstream() throws Exception {
new ResumableSub_stopStream(null).resume(ba, null);}
public static class ResumableSub_stopStream extends BA.ResumableSub {
public ResumableSub_stopStream(bralatro.taejin.KPopMVserver.main parent) {
this.parent = parent;
}
bralatro.taejin.KPopMVserver.main parent;
anywheresoftware.b4j.objects.Shell _sh = null;
boolean _success = false;
int _exitcode = 0;
String _stdout = "";
String _stderr = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
_appendinfo("스트리밍 정지: "+_currenttime());
anywheresoftware.b4a.keywords.Common.Log("### 스트리밍 정지: "+_currenttime());
_sh = new anywheresoftware.b4j.objects.Shell();
parent.mostCurrent._pendingaction = "stopStream";
_sh.Initialize("shStopStream","./stopStream.sh",(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
_sh.setWorkingDirectory(parent.mostCurrent._apppath+"/app/script");
_sh.Run(ba,(long) (-1));
anywheresoftware.b4a.keywords.Common.WaitFor("shstopstream_processcompleted", ba, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_success = (Boolean) result[0];
_exitcode = (Integer) result[1];
_stdout = (String) result[2];
_stderr = (String) result[3];
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_success));
if (true) break;

case 1:
this.state = 4;
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._lastoutput = "";
parent._lastoutput = _stdout.trim();
// Only success advances stage, so during start-up a failing stop is retried on the next sequence
// step.
parent.mostCurrent._stage = (int) (20);
 if (true) break;

case 4:
this.state = -1;
// Runs on every path, so a backup is attempted after each stop, whether or not it succeeded.
_backupvideo(_currenttime());
if (true) break;

            }
        }
    }
}
public static void _shstopstream_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception {
}
/**
 * Called every 200 ms; it does three things in order: input polling and blinking when ready,
 * clearing the message label, and one start-up step every 6 ticks while not ready.
 */
public static String _tmr_tick() throws Exception{
// Each tick starts four new poll scripts, whether or not earlier ones have finished.
if (mostCurrent._ready==anywheresoftware.b4a.keywords.Common.True) { 
_readgpio17();
_readgpio27();
_readgpio22();
_readgpio26();
 };
// 15 ticks of 200 ms: clear the message after about 3 seconds
_tickcount = (int) (_tickcount+1);
// The label is cleared on the 16th tick after the last setmessage, about 3.2 s later.
if (_tickcount>15) { 
_tickcount = (int) (0);
_setmessage("");
 };
// blink the output line blinkCount times once the start-up sequence is done
if (mostCurrent._ready) { 
if (_blinkcount>0) { 
// With blinkcount 3 the sequence is low, high, low, high, low, high over 6 ticks, adding ">" three
// times.
_blinkphase = (int) (1-_blinkphase);
if (_blinkphase==1) { 
_testoutlow();
 }else {
_testouthigh();
_blinkcount = (int) (_blinkcount-1);
_appendinfo(">");
 };
 }else {
// Once blinking ends, the output is driven high on every tick.
_testouthigh();
 };
 };
// start-up sequence, advanced about once a second
_stageticks = (int) (_stageticks+1);
// Sequence steps run once stageticks reaches 6, and it is then reset to 0, so steps are 1.2 s
// apart.
if (_stageticks>5) { 
_stageticks = (int) (0);
if (mostCurrent._ready==anywheresoftware.b4a.keywords.Common.False) { 
if (mostCurrent._stage==0) { 
_ipretries = (int) (_ipretries+1);
// ipretries goes 1, then 2 and triggers readIP, so readIP starts on every second step until its
// completion moves stage to 1.
if (_ipretries>1) { 
_ipretries = (int) (0);
_readip();
 };
 }else if(mostCurrent._stage==1) { 
// An empty address sends start-up to stage 50, which ends it with three blinks instead of one.
if ((mostCurrent._ipaddress).equals("") == false) { 
_appendinfo(">");
mostCurrent._stage = (int) (10);
 }else {
_appendinfo("IP 주소 오류, 재부팅 하세요");
mostCurrent._stage = (int) (50);
 };
 }else if(mostCurrent._stage==10) { 
// Repeated each step until gpioReset's completion sets stage 11.
_gpioreset();
 }else if(mostCurrent._stage==11) { 
_gpioset();
 }else if(mostCurrent._stage==12) { 
// audioretries is reset here, so each pass through stage 12 gives stage 20 a fresh budget of
// tries.
_stopstream();
_audioretries = (int) (0);
 }else if(mostCurrent._stage==20) { 
_findaudiodevice();
// Counts tries: on the 4th call audioretries becomes 4, which is over 3, so start-up goes to stage
// 40 even though that last search is still running.
_audioretries = (int) (_audioretries+1);
if (_audioretries>3) { 
mostCurrent._stage = (int) (40);
_setmessage("오디오 장치가 없습니다");
 };
 }else if(mostCurrent._stage==30) { 
_startstream();
 }else if(mostCurrent._stage==40) { 
// Stages 40 and 50 end start-up by driving the output high, setting ready and choosing the number
// of blinks.
_testouthigh();
_ready = anywheresoftware.b4a.keywords.Common.True;
_blinkcount = (int) (1);
 }else if(mostCurrent._stage==50) { 
_testouthigh();
_ready = anywheresoftware.b4a.keywords.Common.True;
// Three blinks mark the IP failure, against one for a normal start.
_blinkcount = (int) (3);
 };
 };
 };
return "";
}
/**
 * Also restarts the label-clearing countdown, so every new message stays for the full 16 ticks.
 */
public static String _setmessage(String _msg) throws Exception{
mostCurrent._lblmessage.setText(_msg);
_tickcount = (int) (0);
return "";
}
/**
 * Appends the line and a newline by rewriting the whole text of the area, so the content only
 * grows.
 */
public static String _appendinfo(String _line) throws Exception{
mostCurrent._textareainfo.setText(mostCurrent._textareainfo.getText()+_line+"\n");
return "";
}
}
