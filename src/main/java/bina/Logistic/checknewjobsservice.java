/*
 * Fetches the current user's jobs from the server each time the service starts, stores every job
 * missing from the local Jobs table and posts a notification for each one. A broadcast receiver
 * forwards its intent into the service. onCreate builds the shared processBA once per process, and
 * onStartCommand routes each start to handleStart, which raises service_start. _service_start
 * yields once, leaves automatic foreground mode and calls _getnewjobs, which posts an HTTP request
 * named GetNewJobs whose reply arrives in _jobdone. _brefreshjoblist is a static flag that becomes
 * true once a new job has been inserted.
 */
package bina.Logistic;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import barkernetdesign.customnotification.CustomNotification;

import java.lang.reflect.Method;

public class checknewjobsservice extends Service {
	/**
	 * Starts the service from a broadcast and passes the received intent along as the
	 * "b4a_internal_intent" extra. A null intent simply starts the service without that extra.
	 */
	public static class checknewjobsservice_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (checknewjobsservice) OnReceive **");
			Intent in = new Intent(context, checknewjobsservice.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}

}
	public static String _serverurl = "";
	/**
	 * Set true by _jobdone when at least one row is inserted; within this code it is reset only by
	 * _process_globals.
	 */
	public static boolean _brefreshjoblist = false;
	/**
	 * Set in onCreate and cleared in onDestroy. The resumable start sub reads _service through it,
	 * so it must still be set when that sub resumes.
	 */
	static checknewjobsservice mostCurrent;
	/**
	 * Shared by every instance in the process and created only on the first onCreate, so the setup
	 * below runs once per process.
	 */
	public static BA processBA;
	private ServiceHelper _service;
	public Common __c = null;
	public dateutils _dateutils = null;
	public main _main = null;
	public joblist _joblist = null;
	public modfunc _modfunc = null;
	public starter _starter = null;
	public dohoved _dohoved = null;
	public dbutils _dbutils = null;
	public camera _camera = null;
	public nihulkablan _nihulkablan = null;
	public updatejobsservice _updatejobsservice = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;
	public static Class<?> getObject() {
		return checknewjobsservice.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "bina.Logistic", "bina.Logistic.checknewjobsservice");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Runs main's initializeProcessGlobals by reflection so globals such as _serverurl
                // are set before any event runs; any failure aborts creation with a
                // RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's event subs, which lets handleStart find "service_start" by
            // name.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "bina.Logistic.checknewjobsservice", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When startFromServiceCreate returns false, service_create is not raised here;
        // onStartCommand raises it later through addWaitForLayout.
        if (!false && ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false) == false) {
				
		}
		else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (checknewjobsservice) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// If the starter helper accepts the start, handleStart runs through it. Otherwise a
    	// runnable is queued that raises service_create before handleStart, so create always comes
    	// before start.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (checknewjobsservice) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky, so the system does not restart the service on its own after killing it.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
    	super.onTaskRemoved(rootIntent);
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (checknewjobsservice) Start **");
    	// Nothing is raised if no service_start sub is registered. An IntentWrapper is built only
    	// when that sub declares a parameter.
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (checknewjobsservice) Destroy **");
		// service_destroy is raised before processBA.service and mostCurrent are cleared, so the
		// handler can still reach them.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

/**
 * Returns before the reply arrives; the result reaches _jobdone asynchronously under the job name
 * "GetNewJobs".
 */
public static String  _getnewjobs() throws Exception{
httpjob _job = new httpjob();
_job._initialize(processBA,"GetNewJobs",checknewjobsservice.getObject());
// The body is starter._querygetjobs with the numeric user id appended, for example the query text
// followed by "42" for user 42.
_job._poststring(_serverurl,starter._querygetjobs+BA.NumberToString(starter._iuserid));
// 30000 ms gives the request a 30-second timeout.
_job._getrequest().setTimeout((int) (30000));
return "";
}
public static String  _process_globals() throws Exception{
_serverurl = "http://server.example/Logistic.aspx";
_brefreshjoblist = false;
return "";
}
public static String  _service_create() throws Exception{
return "";
}

/**
 * A state machine: state 0 sleeps for 0 ms and returns, and the Sleep call resumes it in state 1
 * on a later pass of the message loop; state -1 ends it.
 */
public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(bina.Logistic.checknewjobsservice parent,anywheresoftware.b4a.objects.IntentWrapper _startingintent) {
this.parent = parent;
this._startingintent = _startingintent;
}
bina.Logistic.checknewjobsservice parent;
anywheresoftware.b4a.objects.IntentWrapper _startingintent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

            case 0:
// yield once before leaving the automatic foreground mode
this.state = -1;
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,0);
this.state = 1;
return;
case 1:
this.state = -1;
// Automatic foreground mode is stopped before the request is sent, and only after the yield in
// state 0.
checknewjobsservice.mostCurrent._service.StopAutomaticForeground();
_getnewjobs();
 break;

            }
        }
    }
}
public static String  _service_destroy() throws Exception{
return "";
}
public static void  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// parent is null because every member used here is static.
new ResumableSub_Service_Start(null,_startingintent).resume(processBA, null);
}
// Stores every received job that is not yet in the local Jobs table and shows a notification for it.
public static String  _jobdone(httpjob _j) throws Exception{
// A failed job skips parsing and goes straight to _release.
if (_j._success) { 
JSONParser _jHTTP = new JSONParser();
_jHTTP.Initialize(_j._getstring());
// The reply must be a top-level JSON array whose elements are objects; each object becomes one Map
// of column values.
List _lists = _jHTTP.NextArray();
// Only the "GetNewJobs" name is handled; any other job name falls through without touching the
// table.
switch (BA.switchObjectToInt(_j._jobname,"GetNewJobs")) {
case 0: {
for (int _i = 0; _i <= _lists.getSize() - 1; _i++) {
Map _m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _lists.Get(_i));
// Uses the server's RecordId as the local JobId. An empty result means the job is new, for example
// RecordId 15 gives "select JobId from Jobs WHERE JobId = 15", and a job that already exists is
// skipped.
if (dbutils._executememorytable(processBA,starter._sql,"select JobId from Jobs WHERE JobId = "+BA.ObjectToString(_m.Get((Object)("RecordId"))),(String[]) Common.Null,0).getSize()==0) { 
// Text values pass through dbutils._fmsg while numeric ones are inserted as they are. KodOved
// comes from starter._ikodoved and not from the reply, and the SahOvdim column takes the
// "MisOvdim" key.
String _sql = ("INSERT INTO Jobs(KodLako, shemlako,MeSha,FromSha,ToSha,atar,KodParit,teorparit,Status,"+" MisparHeshbonit,SahOvdim,KodOved,JobId,LeTarik,Ktovet,Ir,Kid1,Tel1,Kid3,Tel3,"+" MisparMekola,MisparTeuda,hearot,ShemMekabel,MisMekolot,ImgSign,SakarOved,MisparMishloah,ShnatMishloah)"+" VALUES("+BA.ObjectToString(_m.Get((Object)("KodLako")))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("shemlako"))))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("MeSha"))))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("FromSha"))))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("ToSha"))))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("atar"))))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("KodParit"))))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("teorparit"))))+","+BA.ObjectToString(_m.Get((Object)("Status")))+","+BA.ObjectToString(_m.Get((Object)("MisparHeshbonit")))+","+BA.ObjectToString(_m.Get((Object)("MisOvdim")))+","+BA.NumberToString(starter._ikodoved)+","+BA.ObjectToString(_m.Get((Object)("RecordId")))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("LeTarik"))))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("Ktovet"))))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("Ir"))))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("Kid1"))))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("Tel1"))))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("Kid3"))))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("Tel3"))))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("MisparMekola"))))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("MisparTeuda"))))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("Hearot"))))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("ShemMekabel"))))+","+BA.ObjectToString(_m.Get((Object)("MisMekolot")))+","+dbutils._fmsg(processBA,BA.ObjectToString(_m.Get((Object)("ImgSign"))))+","+BA.ObjectToString(_m.Get((Object)("SakarOved")))+","+BA.ObjectToString(_m.Get((Object)("MisparMishloah")))+","+BA.ObjectToString(_m.Get((Object)("ShnatMishloah")))+")");
dbutils._fnexecutequery(processBA,starter._sql,_sql);
CustomNotification _notification = new CustomNotification();
// Every notification posted in this loop uses the same id 2 and the same tag.
_notification.Initialize(2);
_notification.SetIntent(main.getObject());
_notification.setIcon(processBA,"icon");
_notification.SetText(processBA,"title",modfunc._translate(processBA,"התקבלה עבודה חדשה"));
_notification.SetTextSize(processBA,"title",14);
_notification.SetTextSize(processBA,"text",12);
// The body shows three lines: shemlako, Ktovet and teorparit.
_notification.SetText(processBA,"text",BA.ObjectToString(_m.Get((Object)("shemlako")))+"\n"+BA.ObjectToString(_m.Get((Object)("Ktovet")))+"\n"+BA.ObjectToString(_m.Get((Object)("teorparit"))));
CanvasWrapper.BitmapWrapper _bt = Common.LoadBitmap(File.getDirAssets(),"notifyicon.png");
_notification.SetImage(processBA,"image",_bt.getObject());
_notification.setAutoCancel(true);
_notification.SetTag("GetNewJobLogistic");
_notification.Notify(processBA,2);
// Set only after an insert, so a reply in which every job already exists leaves the flag
// unchanged.
_brefreshjoblist = true;
 }
}
;
 break; }
}
;
 }
// Runs for both successful and failed jobs, so the job is always released.
_j._release();
return "";
}
}
