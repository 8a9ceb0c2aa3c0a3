package bina.Logistic;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class nihulkablan extends Activity implements B4AActivity{
	/**
	 * The instance that static subs and posted runnables act on; set in onCreate and onResume, and
	 * cleared in onPause unless dontPause is set.
	 */
	public static nihulkablan mostCurrent;
	/**
	 * Static so that WaitForLayout can stop polling once the first layout pass has been handled
	 * for the current instance; reset to false on every onCreate.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create has been raised in this process; it is passed to
	 * that event as its firstTime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak link to an instance that was paused without finishing, so that a later onCreate can
     * finish it and leave one live instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Row buffer shared by _fillavodot and _createlistitem: the caller stores one row of the Jobs
     * query here, and the item builder reads it by column position.
     */
    public static String[] _cols;
    /**
     * Height in pixels of the row being built; each fill loop sets it to 70 dip before every row,
     * and the item builder overwrites it once it has measured the labels.
     */
    public static int _iitemheight;
    /**
     * Carries the two comma lists sent with a SetOvdim request as the job's tag, so that _jobdone
     * can reuse the same ids when it rewrites the local tables.
     */
    public static class _shibuzlist{
public boolean IsInitialized;
public String JobsList;
public String OvdimList;
public void Initialize() {
IsInitialized = true;
JobsList = "";
OvdimList = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

	/**
	 * Looks up the class named main in the application package by reflection and runs its
	 * initializeProcessGlobals; any failure, such as a missing class or method, is rethrown
	 * unchecked.
	 */
	public static void initializeProcessGlobals() {
		 
    try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
            	throw new RuntimeException(e);
            }
	}
	
    /**
     * Builds the shared process BA once per process, finishes a stale previous instance, installs
     * an empty BALayout, and only then waits for that layout to be measured before any user code
     * runs.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is static, so it is null only on the first creation in a process; later
		// creations reuse it and instead look at previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "bina.Logistic", "bina.Logistic.nihulkablan");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (nihulkablan).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout has raised activity_create and
        // activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
		
        // Clears the link to the old activity BA, so nothing uses it while the new one is still
        // unbuilt.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first layout poll is posted here only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width, then pins its layout params to
	 * the measured size and runs afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means Android has not laid the view out yet, so the check is tried
			// again on the next tick.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs the user-level creation in a fixed order: build activityBA, wrap the activity, run
	 * process globals, run globals (_globals), raise activity_create, then raise activity_resume.
	 * Both steps are skipped if another instance has become current in the meantime.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "bina.Logistic", "bina.Logistic.nihulkablan");
        
        // Registers the new activity BA weakly with the shared process BA, so that the
        // process-level object does not hold this activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the view id counter before any views are made for this instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "bina.Logistic.nihulkablan", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before the activity globals, and both must exist before
        // activity_create uses the views.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (nihulkablan) Create " + (isFirst ? "(first time)" : "") + " **");
        // isFirst is passed first and cleared right after, so only the first creation in the
        // process sees true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have led to another instance becoming current; in that case this
		// instance raises no resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (nihulkablan) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection so the code also runs on API levels below
        // 11, where the method is absent; failures are only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
                android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
    /**
     * Collects menu items before the options menu is built; the list is created lazily, so it
     * stays null when no item is added.
     */
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }
	/**
	 * Turns on the action-bar home button when an activity_actionbarhomeclick sub exists, lets a
	 * hook take over menu creation, and otherwise adds one MenuItem for each entry collected by
	 * addMenuItem.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true has built the menu itself, so the collected items are not
        // added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false when no items were collected means no options menu is shown.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
	        if (Build.VERSION.SDK_INT >= 11) {
				try {
					// On API 11 and above an item marked addToBar is placed on the action bar,
					// through a reflective call to setShowAsAction.
					if (bmi.addToBar) {
						MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		    }
			// The event name is lower-cased with BA.cul once, here, and the listener raises
			// name_click each time the item is picked.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) 
	 { 
        // This item id is the one handled as the action-bar home button: it raises
        // activity_actionbarhomeclick and the press is consumed.
        if (item.getItemId() == 16908332) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item); 
	 }
    /**
     * Raises the stored eventName with a _click suffix on the UI thread, with the item title as
     * sender, and always reports the click as handled.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
    	private final String eventName;

    	public B4AMenuItemsClickListener(String eventName) {
    		this.eventName = eventName;
    	}
    	public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");

    		return true;
    	}
    }
     @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
    	super.onPrepareOptionsMenu(menu);
    	processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    	return true;
    	
    }
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
	}
	/**
	 * Returns the class object that HTTP jobs in this file pass as the target that receives their
	 * JobDone.
	 */
	public static Class<?> getObject() {
		return nihulkablan.class;
	}
    /**
     * Cached results of subExists for activity_keypress and activity_keyup; null means the lookup
     * has not run yet, so it runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * Offers the key to a hook, then to activity_keypress if that sub exists. A sub result of
	 * true, or no result, consumes the key; false on the back key finishes the activity; false on
	 * any other key falls through to Android.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;        
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above the back key is consumed at once and its event is raised later
			// from a posted HandleKeyDelayed, not inside this callback.
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// raiseEvent2 may return null, and the check below treats null the same as true,
				// consuming the key.
				Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
				if (res == null || res == true) {
                    return true;
				}
				else if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					return true;
				}
			}
			
		}
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Runs the activity_keypress logic for a key code that was posted; it uses the same rules as
     * onKeyDown, including finishing the activity when back is not consumed.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }
	/**
	 * Same pattern as onKeyDown for key releases, without the special case for the back key: a
	 * true or null result from activity_keyup consumes the event.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;        
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent, so that later getIntent calls return it and not the one that
		// first started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Raises activity_pause only for the current, fully created instance, and records it in
     * previousOne when it is not finishing.
     */
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null while creation is waiting for the layout, and activity_create
        // has not run yet, so no pause event is raised.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // The UserClosed value in the log is whether the activity is finishing.
        if (!dontPause)
            BA.LogInfo("** Activity (nihulkablan) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (nihulkablan) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused but unfinished instance is remembered so that the next onCreate can finish it
        // if a new instance replaces it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);

	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Drops the weak link, so a later onCreate does not try to finish this destroyed instance.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Makes this instance current again and, after the first creation has finished, posts a
     * ResumeMessage that raises activity_resume.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the resumed activity weakly and raises activity_resume only if that same activity is
     * still mostCurrent when the message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Between onResume and this runnable the activity may have paused (mostCurrent set to
			// null) or been replaced; both cases skip the resume event.
			nihulkablan mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (nihulkablan) Resume **");
		    // setActivityPaused or the log call can run code that changes mostCurrent, so it is
		    // checked again before raising the event.
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected  void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		// The result goes to the shared BA first, which forwards it to whatever is waiting on this
		// request code, and then to the hook.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals and gives the views and row buffer new values
	 * before activity_create.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult event for each permission, pairing the name with
     * whether its grant result equals 0. The loop reads grantResults at the same index, so it
     * relies on both arrays having the same length.
     */
    @Override
	public void onRequestPermissionsResult(int requestCode,
    		String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
        	Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        	processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Views below are filled in by LoadLayout from the NihulKablan and KablanList layouts; _lblteor,
 * _lblovdim and _chkjob point at the views of the most recently built list row.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example3.customlistview _clvdoh = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblteor = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblovdim = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnltitle = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlbuttom = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnpickoved = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkjob = null;
public b4a.example.dateutils _dateutils = null;
public bina.Logistic.main _main = null;
public bina.Logistic.joblist _joblist = null;
public bina.Logistic.modfunc _modfunc = null;
public bina.Logistic.starter _starter = null;
public bina.Logistic.dohoved _dohoved = null;
public bina.Logistic.dbutils _dbutils = null;
public bina.Logistic.camera _camera = null;
public bina.Logistic.updatejobsservice _updatejobsservice = null;
public bina.Logistic.checknewjobsservice _checknewjobsservice = null;
public bina.Logistic.httputils2service _httputils2service = null;
public bina.Logistic.xuiviewsutils _xuiviewsutils = null;
/**
 * Lays the screen out in percent of the screen size, hides the list until a fill has run, starts
 * the worker download and fills the rows for the selected mode.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("NihulKablan",mostCurrent.activityBA);
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (245),(int) (245),(int) (245)));
mostCurrent._pnltitle.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (1),(int) (135),(int) (208)));
mostCurrent._pnlbuttom.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (1),(int) (135),(int) (208)));
// Widths use 100% of the screen. With a screen 1000 pixels tall the list below is 800 pixels high
// and the bottom panel 200 pixels.
mostCurrent._pnlbuttom.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._clvdoh._defaulttextbackgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (245),(int) (245),(int) (245));
mostCurrent._clvdoh._defaulttextcolor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (245),(int) (245),(int) (245));
mostCurrent._clvdoh._asview().setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._clvdoh._asview().setLeft((int) (0));
mostCurrent._clvdoh._asview().setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA));
// The list starts where the title panel ends, and the bottom panel then starts where the list
// ends.
mostCurrent._clvdoh._asview().setTop((int) (mostCurrent._pnltitle.getTop()+mostCurrent._pnltitle.getHeight()));
// base_resize is given the same 100% by 80% size, so the list lays out its inner views for the new
// size and not the size in the layout file.
mostCurrent._clvdoh._base_resize(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA));
mostCurrent._pnlbuttom.setLeft((int) (0));
mostCurrent._pnlbuttom.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
mostCurrent._pnlbuttom.setTop((int) (mostCurrent._clvdoh._asview().getTop()+mostCurrent._clvdoh._asview().getHeight()));
mostCurrent._lbltitle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// Each fill sub shows the list again once it has added at least one row; if the date has no jobs
// the list stays hidden.
mostCurrent._clvdoh._asview().setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(mostCurrent._modfunc._translate(mostCurrent.activityBA,"ציוות עובדים")));
mostCurrent._btnpickoved.setText(BA.ObjectToCharSequence(mostCurrent._modfunc._translate(mostCurrent.activityBA,"בחר עובדים")));
// The worker download runs in the background; its reply, handled in _jobdone, rewrites
// OvdeyKablan, while the rows below are built from local data straight away.
_getovdim();
// Element 7 of the starter's flag array selects the mode for both filling and assignment;
// _btnpickoved_click tests the same flag, so rows and requests stay in the same mode.
if (BA.ObjectToBoolean(mostCurrent._starter._buserhag[(int) (7)])==anywheresoftware.b4a.keywords.Common.True) { 
_fillavodot_hevrakablanit();
 }else {
_fillavodot();
 };
return "";
}
/**
 * Scans the rows for a ticked check box and starts the assignment sub for the current mode, or
 * shows a translated warning when none is ticked.
 */
public static String  _btnpickoved_click() throws Exception{
int _k = 0;
anywheresoftware.b4a.objects.PanelWrapper _pp = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cb = null;
_k = 0;
{
final int step1 = 1;
// getsize() - 1 is -1 for an empty list, so the loop body never runs and the warning is shown.
final int limit1 = (int) (mostCurrent._clvdoh._getsize()-1);
_k = (int) (0) ;
for (;_k <= limit1 ;_k = _k + step1 ) {
_pp = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._clvdoh._getpanel(_k).getObject()));
_cb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
// The check box is read as child view 1 of each row panel, which is where the KablanList layout
// puts it.
_cb = (anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper(), (android.widget.CheckBox)(_pp.GetView((int) (1)).getObject()));
if (_cb.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
// -99 marks that at least one job is checked
_k = (int) (-99);
if (true) break;
 };
 }
};
// A loop that ends without a break leaves _k at the size of the list, never -99, so only a break
// can reach the assignment branch.
if (_k!=-99) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._modfunc._translate(mostCurrent.activityBA,"עליך לבחור לפחות עבודה אחת לשיבוץ!")),BA.ObjectToCharSequence("לוגיסטיקה"),processBA);
 }else {
if (BA.ObjectToBoolean(mostCurrent._starter._buserhag[(int) (7)])==anywheresoftware.b4a.keywords.Common.True) { 
_chooseovdim_hevrakablanit();
 }else {
_chooseovdim();
 };
 };
return "";
}
/**
 * Starts the plain-mode assignment sub on processBA; it runs until its first wait and then
 * returns, with no parent instance set.
 */
public static void  _chooseovdim() throws Exception{
ResumableSub_ChooseOvdim rsub = new ResumableSub_ChooseOvdim(null);
rsub.resume(processBA, null);
}
/**
 * Plain-mode assignment as a state machine whose fields keep the locals between resumes. The only
 * wait is for the confirm box; states 43–44, 45–46 and 47–48 are the tests and steps of the three
 * loops.
 */
public static class ResumableSub_ChooseOvdim extends BA.ResumableSub {
public ResumableSub_ChooseOvdim(bina.Logistic.nihulkablan parent) {
this.parent = parent;
}
bina.Logistic.nihulkablan parent;
int step5;
int limit5;
int step11;
int limit11;
int step25;
int limit25;
anywheresoftware.b4a.objects.collections.List _table = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _ovdimnames = null;
anywheresoftware.b4a.objects.collections.List _ovdimkods = null;
String[] _srecset = null;
String _ovdimlist = "";
String _jobslist = "";
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chk = null;
int _result = 0;
bina.Logistic.httpjob _job = null;
String _squery = "";
bina.Logistic.nihulkablan._shibuzlist _item = null;

// Each case is one step of the sub; the state moves on until -1 or a wait.
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_table = new anywheresoftware.b4a.objects.collections.List();
_i = (int) (0);
_ovdimnames = new anywheresoftware.b4a.objects.collections.Map();
_ovdimkods = new anywheresoftware.b4a.objects.collections.List();
_srecset = new String[(int) (0)];
java.util.Arrays.fill(_srecset,"");
_ovdimnames.Initialize();
_ovdimkods.Initialize();
// Reads every contractor worker ordered by name; each row is a String array of UserId, ShemOved
// and KodOved, read below at indexes 1 and 2.
_table = mostCurrent._dbutils._executememorytable(mostCurrent.activityBA,mostCurrent._starter._sql,"select UserId,ShemOved,KodOved from OvdeyKablan   ORDER BY ShemOved ",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
break;

case 1:
this.state = 6;
// With no workers in the local table the sub ends here without showing any dialog.
if (_table.getSize()==0) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
return;

case 6:
this.state = 7;
break;

case 7:
this.state = 10;
step5 = 1;
// Loop over the rows: state 43 tests _i against limit5 and either goes to body state 9 or leaves
// to state 10; state 44 adds the step.
limit5 = (int) (_table.getSize()-1);
_i = (int) (0) ;
this.state = 43;
break;

case 9:
this.state = 44;
_srecset = (String[])(_table.Get(_i));
// Names become the dialog entries, all unchecked; a repeated name gets its code beside it, so no
// entry is merged. Codes go into a list in the same query order, and the later loop pairs the two by
// position.
_ovdimnames.Put((Object)(_ovdimnames.ContainsKey((Object)(_srecset[(int) (1)])) ? _srecset[(int) (1)]+" ("+_srecset[(int) (2)]+")" : _srecset[(int) (1)]),(Object)(anywheresoftware.b4a.keywords.Common.False));
_ovdimkods.Add((Object)(_srecset[(int) (2)]));
break;

case 10:
this.state = 11;
// The blocking InputMap form returns after the user closes the dialog, and the loop that follows
// reads each entry's checked state back from the same map.
anywheresoftware.b4a.keywords.Common.InputMap(_ovdimnames,BA.ObjectToCharSequence(mostCurrent._modfunc._translate(mostCurrent.activityBA,"בחר עובדים")),mostCurrent.activityBA);
_ovdimlist = "";
break;

case 11:
this.state = 20;
step11 = 1;
// Walks the map by position; index _i selects both the map value and the code in _ovdimkods, so
// the two lists must keep the same order and size.
limit11 = (int) (_ovdimnames.getSize()-1);
_i = (int) (0) ;
this.state = 45;
break;

case 13:
this.state = 14;
break;

case 14:
this.state = 19;
// Codes of ticked workers are added as "code," pieces; for codes 5 and 9 the list becomes "5,9,".
if (_ovdimnames.GetValueAt(_i).equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
this.state = 16;
}
break;

case 16:
this.state = 19;
_ovdimlist = _ovdimlist+BA.ObjectToString(_ovdimkods.Get(_i))+",";
break;

case 19:
this.state = 46;
break;

case 20:
this.state = 25;
// Any picked code adds at least one digit and a comma, so fewer than 2 characters means no worker
// was picked and the sub ends quietly.
if (_ovdimlist.length()<2) { 
this.state = 22;
}
break;

case 22:
this.state = 25;
return;

case 25:
this.state = 26;
// drop the trailing comma
_ovdimlist = _ovdimlist.substring((int) (0),_ovdimlist.trim().length()-1);
_jobslist = "";
break;

case 26:
this.state = 33;
step25 = 1;
// Walks the list rows again, this time collecting the tag of each ticked check box, which is the
// JobId in this mode.
limit25 = (int) (mostCurrent._clvdoh._getsize()-1);
_i = (int) (0) ;
this.state = 47;
break;

case 28:
this.state = 29;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
// Same panel and child-1 lookup as in _btnpickoved_click; the row panel is fetched again because
// the scan there stored nothing.
_p = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._clvdoh._getpanel(_i).getObject()));
_chk = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_chk = (anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper(), (android.widget.CheckBox)(_p.GetView((int) (1)).getObject()));
break;

case 29:
this.state = 32;
if (_chk.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 31;
}
break;

case 31:
this.state = 32;
// In plain mode the tag is the JobId set from _cols[12] in _createlistitem, so the result is a
// list of job ids such as "101,102,".
_jobslist = _jobslist+BA.ObjectToString(_chk.getTag())+",";
break;

case 32:
this.state = 48;
break;

case 33:
this.state = 38;
// Can only be true if all rows were unticked after the button check, in which case nothing is
// sent.
if (_jobslist.length()<2) { 
this.state = 35;
}
break;

case 35:
this.state = 38;
return;

case 38:
this.state = 39;
// Removes the trailing comma as with the worker list: "101,102," becomes "101,102".
_jobslist = _jobslist.substring((int) (0),_jobslist.trim().length()-1);
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence(mostCurrent._modfunc._translate(mostCurrent.activityBA,"האם לשייך את העובדים?")),BA.ObjectToCharSequence("לוגיסטיקה"),mostCurrent._modfunc._translate(mostCurrent.activityBA,"כן"),mostCurrent._modfunc._translate(mostCurrent.activityBA,"לא"),"",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))),processBA,anywheresoftware.b4a.keywords.Common.False);
// Parks the sub on msgbox_result; state 49 then runs when the dialog closes, takes the button from
// result[0] and goes on to state 39.
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 49;
return;

case 39:
this.state = 42;
// Any answer other than the positive button ends the sub without a request.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 41;
}
break;

case 41:
this.state = 42;
// The progress dialog stays up until _jobdone hides it, whether the request succeeds or fails.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("המתן משבץ עובדים"),anywheresoftware.b4a.keywords.Common.False);
_job = new bina.Logistic.httpjob();
_squery = "";
// The same two lists that go into the query are stored on the job, so that _jobdone updates
// exactly the jobs and workers that were sent.
_item = new bina.Logistic.nihulkablan._shibuzlist();
_item.Initialize();
_item.JobsList = _jobslist;
_item.OvdimList = _ovdimlist;
// The job name SetOvdim selects the branch in _jobdone, and the reply goes to this activity class.
_job._initialize(processBA,"SetOvdim",nihulkablan.getObject());
_job._tag = (Object)(_item);
// The query is the starter's prefix followed by the user id, the worker list and the job list,
// each list passed through dbutils._fmsg, joined by commas.
_squery = mostCurrent._starter._querysetovedkablan+BA.NumberToString(mostCurrent._starter._iuserid)+","+mostCurrent._dbutils._fmsg(mostCurrent.activityBA,_ovdimlist)+","+mostCurrent._dbutils._fmsg(mostCurrent.activityBA,_jobslist);
_job._poststring(mostCurrent._starter._serverurl,_squery);
// 30000 ms, so a server that does not answer within 30 seconds makes the job fail and _jobdone
// shows the failure toast.
_job._getrequest().setTimeout((int) (30000));
break;

case 42:
this.state = -1;
break;

case 43:
this.state = 10;
if ((step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5)) this.state = 9;
break;

case 44:
this.state = 43;
_i = ((int)(0 + _i + step5)) ;
break;

case 45:
this.state = 20;
if ((step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11)) this.state = 13;
break;

case 46:
this.state = 45;
_i = ((int)(0 + _i + step11)) ;
break;

case 47:
this.state = 33;
if ((step25 > 0 && _i <= limit25) || (step25 < 0 && _i >= limit25)) this.state = 28;
break;

case 48:
this.state = 47;
_i = ((int)(0 + _i + step25)) ;
break;

// Resumed by the message box: result[0] holds the button that was pressed.
case 49:
this.state = 39;
_result = (Integer) result[0];
break;

            }
        }
    }
}
/**
 * Starts the company-mode assignment sub on processBA; like _chooseovdim it returns at the first
 * wait.
 */
public static void  _chooseovdim_hevrakablanit() throws Exception{
ResumableSub_ChooseOvdim_HevraKablanit rsub = new ResumableSub_ChooseOvdim_HevraKablanit(null);
rsub.resume(processBA, null);
}
/**
 * Company-mode counterpart of ResumableSub_ChooseOvdim with the same steps, but the worker picker
 * is asynchronous and the request also carries an XML table of the chosen jobs. Waits happen at
 * states 10 (picker) and 38 (confirm), with their loop states shifted by one.
 */
public static class ResumableSub_ChooseOvdim_HevraKablanit extends BA.ResumableSub {
public ResumableSub_ChooseOvdim_HevraKablanit(bina.Logistic.nihulkablan parent) {
this.parent = parent;
}
bina.Logistic.nihulkablan parent;
int step5;
int limit5;
int step11;
int limit11;
int step25;
int limit25;
anywheresoftware.b4a.objects.collections.List _table = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _ovdimnames = null;
anywheresoftware.b4a.objects.collections.List _ovdimkods = null;
String[] _srecset = null;
String _ovdimlist = "";
String _jobslist = "";
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chk = null;
int _result = 0;
bina.Logistic.httpjob _job = null;
String _squery = "";
bina.Logistic.nihulkablan._shibuzlist _item = null;
String _sxmltab = "";

// Each case is one step of the sub; the state moves on until -1 or a wait.
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_table = new anywheresoftware.b4a.objects.collections.List();
_i = (int) (0);
_ovdimnames = new anywheresoftware.b4a.objects.collections.Map();
_ovdimkods = new anywheresoftware.b4a.objects.collections.List();
_srecset = new String[(int) (0)];
java.util.Arrays.fill(_srecset,"");
_ovdimnames.Initialize();
_ovdimkods.Initialize();
_table = mostCurrent._dbutils._executememorytable(mostCurrent.activityBA,mostCurrent._starter._sql,"select UserId,ShemOved,KodOved from OvdeyKablan   ORDER BY ShemOved ",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
break;

case 1:
this.state = 6;
if (_table.getSize()==0) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
return;

case 6:
this.state = 7;
break;

case 7:
this.state = 10;
step5 = 1;
limit5 = (int) (_table.getSize()-1);
_i = (int) (0) ;
this.state = 43;
break;

case 9:
this.state = 44;
_srecset = (String[])(_table.Get(_i));
_ovdimnames.Put((Object)(_ovdimnames.ContainsKey((Object)(_srecset[(int) (1)])) ? _srecset[(int) (1)]+" ("+_srecset[(int) (2)]+")" : _srecset[(int) (1)]),(Object)(anywheresoftware.b4a.keywords.Common.False));
_ovdimkods.Add((Object)(_srecset[(int) (2)]));
break;

case 10:
this.state = 11;
// The asynchronous picker returns at once; the sub waits for inputmap_result and on resume reads
// the ticked state from _ovdimnames as before.
anywheresoftware.b4a.keywords.Common.InputMapAsync(_ovdimnames,BA.ObjectToCharSequence(mostCurrent._modfunc._translate(mostCurrent.activityBA,"בחר עובדים")),processBA,anywheresoftware.b4a.keywords.Common.True);
// State 45 runs when the picker closes; it empties _ovdimlist and goes on to state 11, which
// starts the loop over the map.
anywheresoftware.b4a.keywords.Common.WaitFor("inputmap_result", processBA, this, null);
this.state = 45;
return;

case 11:
this.state = 20;
step11 = 1;
limit11 = (int) (_ovdimnames.getSize()-1);
_i = (int) (0) ;
this.state = 46;
break;

case 13:
this.state = 14;
break;

case 14:
this.state = 19;
if (_ovdimnames.GetValueAt(_i).equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
this.state = 16;
}
break;

case 16:
this.state = 19;
_ovdimlist = _ovdimlist+BA.ObjectToString(_ovdimkods.Get(_i))+",";
break;

case 19:
this.state = 47;
break;

case 20:
this.state = 25;
if (_ovdimlist.length()<2) { 
this.state = 22;
}
break;

case 22:
this.state = 25;
return;

case 25:
this.state = 26;
// drop the trailing comma
_ovdimlist = _ovdimlist.substring((int) (0),_ovdimlist.trim().length()-1);
_jobslist = "";
break;

case 26:
this.state = 33;
step25 = 1;
limit25 = (int) (mostCurrent._clvdoh._getsize()-1);
_i = (int) (0) ;
this.state = 48;
break;

case 28:
this.state = 29;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._clvdoh._getpanel(_i).getObject()));
_chk = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_chk = (anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper(), (android.widget.CheckBox)(_p.GetView((int) (1)).getObject()));
break;

case 29:
this.state = 32;
if (_chk.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 31;
}
break;

case 31:
this.state = 32;
// In this mode the tag is the RecId set in _createlistitem_hevrakablanit, so the collected list
// holds RecIds, which the XML query below matches against Jobs.RecID.
_jobslist = _jobslist+BA.ObjectToString(_chk.getTag())+",";
break;

case 32:
this.state = 49;
break;

case 33:
this.state = 38;
if (_jobslist.length()<2) { 
this.state = 35;
}
break;

case 35:
this.state = 38;
return;

case 38:
this.state = 39;
_jobslist = _jobslist.substring((int) (0),_jobslist.trim().length()-1);
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence(mostCurrent._modfunc._translate(mostCurrent.activityBA,"האם לשייך את העובדים?")),BA.ObjectToCharSequence("לוגיסטיקה"),mostCurrent._modfunc._translate(mostCurrent.activityBA,"כן"),mostCurrent._modfunc._translate(mostCurrent.activityBA,"לא"),"",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 50;
return;

case 39:
this.state = 42;
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 41;
}
break;

case 41:
this.state = 42;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("המתן משבץ עובדים"),anywheresoftware.b4a.keywords.Common.False);
_job = new bina.Logistic.httpjob();
_squery = "";
_item = new bina.Logistic.nihulkablan._shibuzlist();
_item.Initialize();
_item.JobsList = _jobslist;
_item.OvdimList = _ovdimlist;
_job._initialize(processBA,"SetOvdim_HevraKablanit",nihulkablan.getObject());
_job._tag = (Object)(_item);
// Builds an XML table of JobId and both linked users, with missing passwords turned into empty
// text, for each chosen RecId; the list of five types gives the column types for the five columns.
_sxmltab = mostCurrent._dbutils._executexml(mostCurrent.activityBA,("SELECT JobId  \n"+"      ,i.LinkUser_Alpha,IFNULL(LinkUser_Alpha_Pass,'') LinkUser_Alpha_Pass \n"+"      ,i.LinkUser_Beta,IFNULL(LinkUser_Beta_Pass,'') LinkUser_Beta_Pass \n"+" FROM Jobs i \n"+" where i.RecID IN( "+_jobslist+")\n"+"  \n"),anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"INTEGER","INTEGER","TEXT","INTEGER","TEXT"}));
// Same layout as the plain query plus a fourth field holding the XML table, and a different prefix
// from the starter.
_squery = mostCurrent._starter._querysetovedkablan_hevrakablanit+BA.NumberToString(mostCurrent._starter._iuserid)+","+mostCurrent._dbutils._fmsg(mostCurrent.activityBA,_ovdimlist)+","+mostCurrent._dbutils._fmsg(mostCurrent.activityBA,_jobslist)+","+mostCurrent._dbutils._fmsg(mostCurrent.activityBA,_sxmltab);
_job._poststring(mostCurrent._starter._serverurl,_squery);
_job._getrequest().setTimeout((int) (30000));
break;

case 42:
this.state = -1;
break;

case 43:
this.state = 10;
if ((step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5)) this.state = 9;
break;

case 44:
this.state = 43;
_i = ((int)(0 + _i + step5)) ;
break;

case 45:
this.state = 11;
_ovdimlist = "";
break;

case 46:
this.state = 20;
if ((step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11)) this.state = 13;
break;

case 47:
this.state = 46;
_i = ((int)(0 + _i + step11)) ;
break;

case 48:
this.state = 33;
if ((step25 > 0 && _i <= limit25) || (step25 < 0 && _i >= limit25)) this.state = 28;
break;

case 49:
this.state = 48;
_i = ((int)(0 + _i + step25)) ;
break;

case 50:
this.state = 39;
_result = (Integer) result[0];
break;

            }
        }
    }
}
/**
 * Builds one plain-mode row panel from the static _cols row and leaves its height in _iitemheight.
 * Loading KablanList rebinds _lblteor, _lblovdim and _chkjob to this new row's views, so the
 * caller must add the panel before the next row is built.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createlistitem(int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.objects.StringUtils _stu = null;
anywheresoftware.b4a.objects.collections.List _table = null;
int _i = 0;
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_stu = new anywheresoftware.b4a.objects.StringUtils();
_pnl.Initialize(mostCurrent.activityBA,"");
// The panel first takes the full list size passed in; its height is replaced at the end with the
// measured content height.
_pnl.SetLayout((int) (0),(int) (0),_width,_height);
_pnl.LoadLayout("KablanList",mostCurrent.activityBA);
_pnl.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// The worker label starts hidden, and is shown only when there are names to list.
mostCurrent._lblteor.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._lblovdim.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblovdim.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);
try {
// Column positions follow the select list in _fillavodot: 2 MeSha, 1 shemlako, 14 Ktovet with 15
// Ir, 7 teorparit, then 10 SahOvdim and 25 MisMekolot after their translated captions.
mostCurrent._lblteor.setText(BA.ObjectToCharSequence(_cols[(int) (2)]+anywheresoftware.b4a.keywords.Common.CRLF+_cols[(int) (1)]+anywheresoftware.b4a.keywords.Common.CRLF+_cols[(int) (14)]+" "+_cols[(int) (15)]+anywheresoftware.b4a.keywords.Common.CRLF+_cols[(int) (7)]+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._modfunc._translate(mostCurrent.activityBA,"סה\"כ עובדים")+": "+_cols[(int) (10)]+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._modfunc._translate(mostCurrent.activityBA,"מספר מכולות לפריקה")+": "+_cols[(int) (25)]));
// Label height is the measured text height plus 3% of the screen height as padding.
mostCurrent._lblteor.setHeight(_stu.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._lblteor.getObject()),BA.ObjectToCharSequence(mostCurrent._lblteor.getText()))+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (3),mostCurrent.activityBA));
_iitemheight = mostCurrent._lblteor.getHeight();
// Column 12 is JobId; storing it as the check box tag is what the assignment sub later collects.
mostCurrent._chkjob.setTag((Object)(_cols[(int) (12)]));
// Lists the workers already assigned to this job locally, one name per line in name order.
_table = mostCurrent._dbutils._executememorytable(mostCurrent.activityBA,mostCurrent._starter._sql,"select ShemOved  from SibuzOvdeyKablan WHERE JobId = "+_cols[(int) (12)]+" ORDER BY ShemOved ",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
mostCurrent._lblovdim.setText(BA.ObjectToCharSequence(""));
if (_table.getSize()>0) { 
{
final int step14 = 1;
final int limit14 = (int) (_table.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit14 ;_i = _i + step14 ) {
mostCurrent._lblovdim.setText(BA.ObjectToCharSequence(mostCurrent._lblovdim.getText()+((String[])_table.Get(_i))[(int) (0)].trim()+anywheresoftware.b4a.keywords.Common.CRLF));
 }
};
 };
// Local assignments take precedence; if there are none, the ListOvdim text in column 30 is shown,
// and if that is empty the label stays hidden and the row height stays that of the description.
if (mostCurrent._lblovdim.getText().length()>0) { 
mostCurrent._lblovdim.setHeight(_stu.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._lblovdim.getObject()),BA.ObjectToCharSequence(mostCurrent._lblovdim.getText()))+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (3),mostCurrent.activityBA));
mostCurrent._lblovdim.setTop((int) (mostCurrent._lblteor.getTop()+mostCurrent._lblteor.getHeight()));
mostCurrent._lblovdim.setVisible(anywheresoftware.b4a.keywords.Common.True);
_iitemheight = (int) (mostCurrent._lblteor.getHeight()+mostCurrent._lblovdim.getHeight());
 }else {
if (_cols[(int) (30)].length()>0) { 
mostCurrent._lblovdim.setText(BA.ObjectToCharSequence(_cols[(int) (30)].trim()));
mostCurrent._lblovdim.setHeight(_stu.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._lblovdim.getObject()),BA.ObjectToCharSequence(mostCurrent._lblovdim.getText()))+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (3),mostCurrent.activityBA));
mostCurrent._lblovdim.setTop((int) (mostCurrent._lblteor.getTop()+mostCurrent._lblteor.getHeight()));
mostCurrent._lblovdim.setVisible(anywheresoftware.b4a.keywords.Common.True);
_iitemheight = (int) (mostCurrent._lblteor.getHeight()+mostCurrent._lblovdim.getHeight());
 };
 };
 } 
       catch (Exception e42) {
			// Any failure while filling the row is logged and the row is still returned; if it
			// happens before the first measurement, _iitemheight keeps the 70 dip set by the
			// caller.
			processBA.setLastException(e42);
anywheresoftware.b4a.keywords.Common.LogImpl("011796553",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
// Final height is the content height plus 2% of the screen height. For example, 180 px of text
// with a 1000 px screen gives 180 + 30 for the description label plus 20, so 230.
_pnl.setHeight((int) (_iitemheight+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA)));
return _pnl;
}
/**
 * Company-mode row builder: reads columns by name from the cursor the caller has positioned, and
 * leaves that cursor open.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createlistitem_hevrakablanit(int _width,int _height,anywheresoftware.b4a.sql.SQL.CursorWrapper _cols) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
anywheresoftware.b4a.objects.StringUtils _stu = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _table = null;
int _i = 0;
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_stu = new anywheresoftware.b4a.objects.StringUtils();
_pnl.Initialize(mostCurrent.activityBA,"");
_pnl.SetLayout((int) (0),(int) (0),_width,_height);
_pnl.LoadLayout("KablanList",mostCurrent.activityBA);
_pnl.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lblteor.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._lblovdim.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblovdim.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);
try {
// Address and description lines are added only when they have text, so rows with no address or
// description have fewer lines than plain-mode rows.
mostCurrent._lblteor.setText(BA.ObjectToCharSequence(_cols.GetString("MeSha")+anywheresoftware.b4a.keywords.Common.CRLF+_cols.GetString("shemlako")));
if (_cols.GetString("Ktovet").trim().length()>0 || _cols.GetString("Ir").trim().length()>0) { 
mostCurrent._lblteor.setText(BA.ObjectToCharSequence(mostCurrent._lblteor.getText()+anywheresoftware.b4a.keywords.Common.CRLF+_cols.GetString("Ktovet").trim()+" "+_cols.GetString("Ir").trim()));
 };
if (_cols.GetString("teorparit").trim().length()>0) { 
mostCurrent._lblteor.setText(BA.ObjectToCharSequence(mostCurrent._lblteor.getText()+anywheresoftware.b4a.keywords.Common.CRLF+_cols.GetString("teorparit").trim()));
 };
mostCurrent._lblteor.setText(BA.ObjectToCharSequence(mostCurrent._lblteor.getText()+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._modfunc._translate(mostCurrent.activityBA,"סה\"כ עובדים")+": "+BA.NumberToString(_cols.GetInt("SahOvdim"))));
mostCurrent._lblteor.setText(BA.ObjectToCharSequence(mostCurrent._lblteor.getText()+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._modfunc._translate(mostCurrent.activityBA,"מספר מכולות לפריקה")+": "+BA.NumberToString(_cols.GetInt("MisMekolot"))));
mostCurrent._lblteor.setHeight(_stu.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._lblteor.getObject()),BA.ObjectToCharSequence(mostCurrent._lblteor.getText()))+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (3),mostCurrent.activityBA));
_iitemheight = mostCurrent._lblteor.getHeight();
// The tag is RecId, not JobId, because in this mode one JobId can appear for more than one
// company.
mostCurrent._chkjob.setTag((Object)(_cols.GetLong("RecId")));
_table = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Assignments are matched on both JobId and IDHevra, so names listed under another company's copy
// of the job are not shown.
_table = mostCurrent._dbutils._fnopenrecset(mostCurrent.activityBA,"select ShemOved  from SibuzOvdeyKablan WHERE JobId = "+BA.NumberToString(_cols.GetLong("JobId"))+" AND IDHevra = "+BA.NumberToString(_cols.GetLong("IDHevra"))+" ORDER BY ShemOved ");
mostCurrent._lblovdim.setText(BA.ObjectToCharSequence(""));
{
final int step18 = 1;
final int limit18 = (int) (_table.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit18 ;_i = _i + step18 ) {
_table.setPosition(_i);
mostCurrent._lblovdim.setText(BA.ObjectToCharSequence(mostCurrent._lblovdim.getText()+_table.GetString("ShemOved").trim()+anywheresoftware.b4a.keywords.Common.CRLF));
 }
};
// The cursor is closed only on the normal path; an exception before this line skips the close.
_table.Close();
if (mostCurrent._lblovdim.getText().length()>0) { 
mostCurrent._lblovdim.setHeight(_stu.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._lblovdim.getObject()),BA.ObjectToCharSequence(mostCurrent._lblovdim.getText()))+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (3),mostCurrent.activityBA));
mostCurrent._lblovdim.setTop((int) (mostCurrent._lblteor.getTop()+mostCurrent._lblteor.getHeight()));
mostCurrent._lblovdim.setVisible(anywheresoftware.b4a.keywords.Common.True);
_iitemheight = (int) (mostCurrent._lblteor.getHeight()+mostCurrent._lblovdim.getHeight());
 }else {
if (_cols.GetString("ListOvdim").trim().length()>0) { 
mostCurrent._lblovdim.setText(BA.ObjectToCharSequence(_cols.GetString("ListOvdim").trim()));
mostCurrent._lblovdim.setHeight(_stu.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._lblovdim.getObject()),BA.ObjectToCharSequence(mostCurrent._lblovdim.getText()))+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (3),mostCurrent.activityBA));
mostCurrent._lblovdim.setTop((int) (mostCurrent._lblteor.getTop()+mostCurrent._lblteor.getHeight()));
mostCurrent._lblovdim.setVisible(anywheresoftware.b4a.keywords.Common.True);
_iitemheight = (int) (mostCurrent._lblteor.getHeight()+mostCurrent._lblovdim.getHeight());
 };
 };
 } 
       catch (Exception e42) {
			processBA.setLastException(e42);
anywheresoftware.b4a.keywords.Common.LogImpl("012255307",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
_pnl.setHeight((int) (_iitemheight+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA)));
return _pnl;
}
/**
 * Rebuilds the plain-mode list from Jobs rows whose LeTarik equals the date in joblist._scurdate,
 * in MeSha then JobId order.
 */
public static String  _fillavodot() throws Exception{
anywheresoftware.b4a.objects.collections.List _table = null;
String _curdate = "";
int _k = 0;
// The date is read on every fill, so a refill after an assignment uses whatever date joblist
// currently holds.
_curdate = mostCurrent._joblist._scurdate;
mostCurrent._clvdoh._clear();
_table = mostCurrent._dbutils._executememorytable(mostCurrent.activityBA,mostCurrent._starter._sql,("select KodLako,shemlako,MeSha,FromSha,ToSha,atar,KodParit,teorparit,Status, MisparHeshbonit,SahOvdim,KodOved,JobId,LeTarik,Ktovet,Ir,Kid1,Tel1,Kid3,Tel3  ,MisparMekola,MisparTeuda,hearot,SignFile,ShemMekabel,MisMekolot,ImgSign,SakarOved,MisparMishloah,ShnatMishloah,ListOvdim from Jobs WHERE LeTarik = "+mostCurrent._dbutils._fmsg(mostCurrent.activityBA,_curdate)+" ORDER BY MeSha, JobId "),(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
// The list has already been cleared, so a date with no jobs leaves it empty and keeps its current
// visibility.
if (_table.getSize()==0) { 
if (true) return "";};
{
final int step3 = 1;
final int limit3 = (int) (_table.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit3 ;_k = _k + step3 ) {
// _cols must hold the current row before _createlistitem runs, because the builder reads it from
// this static field and not from a parameter.
_cols = (String[])(_table.Get(_k));
_iitemheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70));
// Rows are given the value "Item #" followed by their index, for example "Item #0" for the first
// row; width and height are the list's own current size.
mostCurrent._clvdoh._add((anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_createlistitem(mostCurrent._clvdoh._asview().getWidth(),mostCurrent._clvdoh._asview().getHeight()).getObject()))),("Item #"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_k))));
 }
};
mostCurrent._clvdoh._asview().setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Company-mode list fill; it uses a cursor instead of an in-memory table and also selects RecId
 * and IDHevra, which the company-mode row builder needs.
 */
public static String  _fillavodot_hevrakablanit() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _table = null;
String _curdate = "";
int _k = 0;
_table = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curdate = mostCurrent._joblist._scurdate;
mostCurrent._clvdoh._clear();
_table = mostCurrent._dbutils._fnopenrecset(mostCurrent.activityBA,("select KodLako,shemlako,MeSha,FromSha,ToSha,atar,KodParit,teorparit,Status, MisparHeshbonit,SahOvdim,KodOved,JobId,LeTarik,Ktovet,Ir,Kid1,Tel1,Kid3,Tel3  ,MisparMekola,MisparTeuda,hearot,SignFile,ShemMekabel,MisMekolot,ImgSign,SakarOved,MisparMishloah,ShnatMishloah,ListOvdim,RecId,IDHevra from Jobs WHERE LeTarik = "+mostCurrent._dbutils._fmsg(mostCurrent.activityBA,_curdate)+" ORDER BY MeSha, JobId "));
// The cursor is closed on the early return as well as after the loop.
if (_table.getRowCount()==0) { 
_table.Close();
if (true) return "";
 };
{
final int step3 = 1;
final int limit3 = (int) (_table.getRowCount()-1);
_k = (int) (0) ;
for (;_k <= limit3 ;_k = _k + step3 ) {
// The row builder reads whichever row the cursor is on, so it must be positioned before each call.
_table.setPosition(_k);
_iitemheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70));
mostCurrent._clvdoh._add((anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_createlistitem_hevrakablanit(mostCurrent._clvdoh._asview().getWidth(),mostCurrent._clvdoh._asview().getHeight(),_table).getObject()))),("Item #"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_k))));
 }
};
_table.Close();
mostCurrent._clvdoh._asview().setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Shows a progress dialog and posts the worker-list query with the user id appended; the reply
 * goes to _jobdone under the name GetOvdim, which replaces OvdeyKablan and hides the dialog.
 */
public static String  _getovdim() throws Exception{
bina.Logistic.httpjob _hjob = null;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence(mostCurrent._modfunc._translate(mostCurrent.activityBA,"המתן מייבא רשימת עובדים")),anywheresoftware.b4a.keywords.Common.False);
_hjob = new bina.Logistic.httpjob();
_hjob._initialize(processBA,"GetOvdim",nihulkablan.getObject());
_hjob._poststring(mostCurrent._starter._serverurl,mostCurrent._starter._querygetovedkablan+BA.NumberToString(mostCurrent._starter._iuserid));
_hjob._getrequest().setTimeout((int) (30000));
return "";
}
/**
 * Runs through initializeGlobals before activity_create; it gives every view field a new, unbound
 * wrapper and resets the row buffer and height, so nothing is carried over from an earlier
 * instance.
 */
public static String  _globals() throws Exception{
mostCurrent._clvdoh = new b4a.example3.customlistview();
mostCurrent._lblteor = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbltitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblovdim = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnltitle = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlbuttom = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnpickoved = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._chkjob = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_cols = new String[(int) (0)];
java.util.Arrays.fill(_cols,"");
_iitemheight = 0;
return "";
}
/**
 * Handles every HTTP job started here: on success it parses the body as a JSON array and updates
 * local tables according to the job name; in every case it releases the job and hides the progress
 * dialog.
 */
public static String  _jobdone(bina.Logistic.httpjob _job) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.List _reslist = null;
bina.Logistic.nihulkablan._shibuzlist _shibuz_obj = null;
anywheresoftware.b4a.objects.collections.Map _mm = null;
String _curdate = "";
int _k = 0;
anywheresoftware.b4a.objects.collections.List _args = null;
String _squery = "";
if (_job._success) { 
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_job._getstring());
_reslist = new anywheresoftware.b4a.objects.collections.List();
_reslist = _parser.NextArray();
// switchObjectToInt maps the job name to its position in the list that follows: 0 SetOvdim, 1
// SetOvdim_HevraKablanit, 2 GetOvdim; any other name matches no case.
switch (BA.switchObjectToInt(_job._jobname,"SetOvdim","SetOvdim_HevraKablanit","GetOvdim")) {
case 0:
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._modfunc._translate(mostCurrent.activityBA,"השיבוץ הושלם בהצלחה!")),anywheresoftware.b4a.keywords.Common.False);
_shibuz_obj = new bina.Logistic.nihulkablan._shibuzlist();
// The tag set before posting brings back the exact job and worker lists that were sent.
_shibuz_obj = (bina.Logistic.nihulkablan._shibuzlist)(_job._tag);
_curdate = mostCurrent._joblist._scurdate;
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
// Existing local assignments for the chosen jobs are deleted first, so the insert below replaces
// them and leaves no duplicates.
mostCurrent._starter._sql.ExecNonQuery2("DELETE FROM SibuzOvdeyKablan WHERE JobId IN("+_inlist(_shibuz_obj.JobsList,_args)+")",_args);
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
// Placeholders are built in the order they appear in the SQL: workers, then jobs, then the date.
// With OvdimList "5,9" and JobsList "101" the text is "o.kodoved IN(?,?) AND j.JobId IN(?) AND
// j.LeTarik = ?" and the arguments are 5, 9, 101 and the date.
_squery = "INSERT INTO SibuzOvdeyKablan (JobId ,KodOved,ShemOved) SELECT j.JobId,o.kodoved,o.ShemOved FROM Jobs j  JOIN OvdeyKablan o ON o.kodoved IN("+_inlist(_shibuz_obj.OvdimList,_args)+") AND j.JobId IN("+_inlist(_shibuz_obj.JobsList,_args)+") AND j.LeTarik = ?";
_args.Add((Object)(_curdate));
mostCurrent._starter._sql.ExecNonQuery2(_squery,_args);
// The list is rebuilt so that the new worker names appear under each job.
_fillavodot();
 break;
// Each element of the reply is a map with ShemOvedList, JobsList and IDHevra, written to the
// ListOvdim column of the matching jobs of that company.
case 1:
{
final int step21 = 1;
final int limit21 = (int) (_reslist.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit21 ;_k = _k + step21 ) {
anywheresoftware.b4a.keywords.Common.LogImpl("011665447","Rows #"+BA.NumberToString(_k),0);
_mm = new anywheresoftware.b4a.objects.collections.Map();
_mm = (anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_reslist.Get(_k))));
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
// The name list is added first because its placeholder comes first in the UPDATE; _inlist then
// adds the job ids and IDHevra is added last, matching "SET ListOvdim = ? … IN (?,…) AND IDHevra =
// ?".
_args.Add((Object)(BA.ObjectToString(_mm.Get((Object)("ShemOvedList")))));
_squery = "UPDATE Jobs SET ListOvdim = ? WHERE JobId IN ("+_inlist(BA.ObjectToString(_mm.Get((Object)("JobsList"))),_args)+") AND IDHevra = ?";
_args.Add(_mm.Get((Object)("IDHevra")));
mostCurrent._starter._sql.ExecNonQuery2(_squery,_args);
 }
};
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._modfunc._translate(mostCurrent.activityBA,"השיבוץ הושלם בהצלחה!")),anywheresoftware.b4a.keywords.Common.False);
_fillavodot_hevrakablanit();
 break;
case 2:
// The old worker table is wiped only when the reply has rows, so an empty reply leaves the current
// workers in place.
if (_reslist.getSize()>0) { 
mostCurrent._dbutils._fnexecutequery(mostCurrent.activityBA,mostCurrent._starter._sql,("DELETE FROM OvdeyKablan "));
 };
{
final int step29 = 1;
final int limit29 = (int) (_reslist.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit29 ;_k = _k + step29 ) {
anywheresoftware.b4a.keywords.Common.LogImpl("011665472","Rows #"+BA.NumberToString(_k),0);
_mm = new anywheresoftware.b4a.objects.collections.Map();
_mm = (anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_reslist.Get(_k))));
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
// Arguments follow the column order UserId, ShemOved, KodOved, taken from the reply keys UserId,
// Uname and kodoved.
_args.Add(_mm.Get((Object)("UserId")));
_args.Add((Object)(BA.ObjectToString(_mm.Get((Object)("Uname")))));
_args.Add((Object)(BA.ObjectToString(_mm.Get((Object)("kodoved")))));
mostCurrent._starter._sql.ExecNonQuery2("INSERT INTO OvdeyKablan( UserId,ShemOved,KodOved) VALUES(?,?,?)",_args);
 }
};
 break;
}
;
 }else {
// On failure only GetOvdim and SetOvdim show a toast; other job names fall through with no message
// before the dialog is hidden.
switch (BA.switchObjectToInt(_job._jobname,"GetOvdim","SetOvdim")) {
case 0:
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._modfunc._translate(mostCurrent.activityBA,"לא ניתן לייבא את רשימת העובדים!")),anywheresoftware.b4a.keywords.Common.True);
 break;
case 1:
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._modfunc._translate(mostCurrent.activityBA,"השיבוץ נכשל!")),anywheresoftware.b4a.keywords.Common.True);
 break;
}
;
 };
// Releasing the job and hiding the dialog come after both branches, so they run on success and on
// failure.
_job._release();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
/**
 * Turns a comma list into one "?" per item and appends each trimmed item to _args in the same
 * order. For example, "5, 9" gives "?,?" and adds "5" and "9". An empty string still yields one
 * placeholder, bound to an empty value.
 */
private static String _inlist(String _values, anywheresoftware.b4a.objects.collections.List _args) {
StringBuilder _sb = new StringBuilder();
// split drops trailing empty items, so "5,9," gives two placeholders, not three.
for (String _v : _values.split(",")) {
if (_sb.length() > 0) _sb.append(",");
_sb.append("?");
_args.Add((Object)(_v.trim()));
}
return _sb.toString();
}
/**
 * Has an empty body; pause and resume need no work on this screen beyond what the lifecycle
 * methods already do.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Has no body; the picker result reaches the waiting company-mode sub through WaitFor on this
 * event name, and that sub reads the choices from its map.
 */
public static void  _inputmap_result() throws Exception{
}
/**
 * Maps null to an empty string and returns any other value unchanged.
 */
public static String  _isnull(String _s) throws Exception{
if (_s== null) { 
return "";}
return _s;
}
/**
 * Has no body; the button value reaches the waiting assignment sub as result[0] through WaitFor on
 * this event name.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
public static String  _process_globals() throws Exception{
return "";
}
}
