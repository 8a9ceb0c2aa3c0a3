/*
 * Android service that sets up and holds the process-wide state for the app. On its first creation
 * it builds the shared BA runtime, invokes main's initializeProcessGlobals, loads the event subs,
 * and raises service_create. That step opens the local SQLite database, runs the upgrade check,
 * creates the picture and signature folders, and starts GPS and logcat capture. Starts that arrive
 * through the nested receiver or onStartCommand go through ServiceHelper.StarterHelper, which runs
 * handleStart either at once or after layouts are ready. Static fields hold configuration, session
 * values and the GPS, FTP and logger objects, and the callbacks below forward locations, write log
 * lines and report FTP and HTTP results.
 */
package bina.Logistic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends Service{

	/**
	 * Relays a broadcast to the service: the received intent rides along as the
	 * "b4a_internal_intent" extra, and StarterHelper starts the service from the receiver context.
	 */
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (starter) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, starter.class);
			// With a null intent the service is still started, just without the extra.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, true, BA.class);
		}

	}
    /**
     * Lets the static handlers below reach per-instance fields such as _service, _dbutils and
     * _joblist.
     */
    static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds processBA and runs global initialization; a
        // later re-creation of the service reuses the existing runtime and skips this block.
        if (processBA == null) {
		processBA = new BA(this, null, null, "bina.Logistic", "bina.Logistic.starter");
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);		
		}
		// A failure to find or invoke main's initializeProcessGlobals is rethrown unchecked, so
		// creation aborts rather than running with uninitialized globals.
		try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
        // Fills processBA.htSubs, which handleStart reads to find service_start and check its
        // parameters.
        processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "bina.Logistic.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
		processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        // When runWaitForLayouts returns false, the service was created without a pending start
        // and stops itself after raising service_create.
        if (!ServiceHelper.StarterHelper.runWaitForLayouts())
		    {BA.LogInfo("stopping spontaneous created service");
		    stopSelf();
		}
}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
        onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		// If the helper does not accept the start right away, it is deferred: the queued runnable
		// raises service_create, runs handleStart with the same intent and then removes its own
		// wait entry.
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}}))
		{
            ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (starter) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
		            ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        }
        // The hook runs on both paths; START_NOT_STICKY tells Android not to recreate the service
        // after it is killed with no pending start.
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    /**
     * Raises service_start only if such a sub was loaded. If that sub declares a parameter, it
     * gets an IntentWrapper built from the intent; otherwise it is raised with no arguments.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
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
	
	/**
	 * Only logs; service_destroy is not raised from here.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported, so clients get a null binder.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.sql.SQL _sql = null;
/**
 * Set to 43 and 13 in _process_globals.
 */
public static int _iappver = 0;
public static int _isqlver = 0;
/**
 * The server address and the EXECUTE statement prefixes below are assigned in _process_globals;
 * each prefix ends with a space.
 */
public static String _serverurl = "";
public static String _queryuserinfo = "";
public static String _querygetjobs = "";
public static String _queryupdatejobs = "";
public static String _querygetsakaroved = "";
public static String _querymakemishloah = "";
public static String _queryinsertimg = "";
public static String _querygetovedkablan = "";
public static String _querysetovedkablan = "";
public static String _querysetovedkablan_hevrakablanit = "";
public static String _queryinsertnewjobs = "";
public static String _queryinsertnewjobswithkp = "";
public static String _querygetclockoved = "";
public static String _queryupdateclock = "";
public static int _getdbfromuser = 0;
public static int _iuserid = 0;
public static int _ikodoved = 0;
public static int _idhevra = 0;
public static String _suserpass = "";
public static String _susername = "";
public static String _sshemhevra = "";
public static boolean _bshowsakaroved = false;
public static boolean _bshowdohoved = false;
public static boolean _bmakemishloah = false;
public static int _getlogcatfromuser = 0;
public static int _dontgetgps = 0;
public static int _dontlockafter3attemps = 0;
public static boolean _useriskablan = false;
public static int _userlang = 0;
public static String _sjobusername = "";
public static String _sgetsignpic = "";
/**
 * Allocated in _process_globals as five and eight empty strings respectively.
 */
public static String[] _ssmtphag = null;
public static String[] _buserhag = null;
public static boolean _mekola7digits = false;
public static boolean _hovashaot = false;
/**
 * Subfolder names under _targetfolder, created in _service_create.
 */
public static String _spicfolderpath = "";
public static String _ssignfolderpath = "";
public static String _targetfolder = "";
public static long _jobid = 0L;
public static bina.Logistic.starter._userhag _apphag = null;
public static anywheresoftware.b4a.net.FTPWrapper _ftp = null;
public static String _steorlist = "";
public static String _skodlist = "";
/**
 * Instance fields, reached from the static code through mostCurrent.
 */
public b4a.example.dateutils _dateutils = null;
public bina.Logistic.main _main = null;
public bina.Logistic.joblist _joblist = null;
public bina.Logistic.modfunc _modfunc = null;
public bina.Logistic.dohoved _dohoved = null;
public bina.Logistic.dbutils _dbutils = null;
public bina.Logistic.camera _camera = null;
public bina.Logistic.nihulkablan _nihulkablan = null;
public bina.Logistic.updatejobsservice _updatejobsservice = null;
public bina.Logistic.checknewjobsservice _checknewjobsservice = null;
public bina.Logistic.httputils2service _httputils2service = null;
public bina.Logistic.xuiviewsutils _xuiviewsutils = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
public static anywheresoftware.b4a.gps.GPS _gps1 = null;
public static boolean _gpsstarted = false;
// 1 sends location updates to main, any other value to joblist
public static int _gpswhotocall = 0;
public static anywheresoftware.b4a.gps.LocationWrapper _locationlat = null;
public static anywheresoftware.b4a.phone.Phone.LogCat _logger = null;
public static String[] _logcatargs = null;
/**
 * Record with a company id and FTP server credentials. Initialize sets IsInitialized and resets
 * every field to zero or an empty string, and toString formats the record through BA.TypeToString.
 */
public static class _userhag{
public boolean IsInitialized;
public long idHevra;
public String sFtpServer;
public String sFtpUserName;
public String sFtpPass;
public void Initialize() {
IsInitialized = true;
idHevra = 0L;
sFtpServer = "";
sFtpUserName = "";
sFtpPass = "";
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}
/**
 * Order matters: the database must be open before the upgrade check runs, and _targetfolder must
 * be chosen before the folders are made. The database file lives in the safe default external
 * directory, and the final True has it created if missing.
 */
public static String  _service_create() throws Exception{
_sql.Initialize(_rp.GetSafeDirDefaultExternal(""),"ligistic1.db",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._dbutils._checkforupgradedb /*String*/ (processBA);
// Uses external storage when it is writable and falls back to internal storage otherwise.
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
_targetfolder = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal();
 }else {
_targetfolder = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
 };
anywheresoftware.b4a.keywords.Common.File.MakeDir(_targetfolder,_spicfolderpath);
anywheresoftware.b4a.keywords.Common.File.MakeDir(_targetfolder,_ssignfolderpath);
// The "GPS" event prefix routes location updates to _gps_locationchanged, and "MyLogCat" routes
// captured log data to _mylogcat_logcatdata.
_gps1.Initialize("GPS");
anywheresoftware.b4a.phone.Phone.LogCat.LogCatStart(processBA,_logcatargs,"MyLogCat");
return "";
}
/**
 * Runs a resumable sub, so the work after the Sleep continues on a later message loop cycle.
 */
public static void  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null,_startingintent);
rsub.resume(processBA, null);
}
public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(bina.Logistic.starter parent,anywheresoftware.b4a.objects.IntentWrapper _startingintent) {
this.parent = parent;
this._startingintent = _startingintent;
}
bina.Logistic.starter parent;
anywheresoftware.b4a.objects.IntentWrapper _startingintent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // State 0 schedules a zero-length Sleep and returns; the next resume enters state 1, which
    // stops automatic foreground mode and sets state -1 so any further resume returns at once.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
// wait one message loop cycle before leaving automatic foreground mode
this.state = 1;
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,0);
return;
case 1:
this.state = -1;
parent.mostCurrent._service.StopAutomaticForeground();
break;

            }
        }
    }
}
/**
 * The _gpsstarted flag keeps the GPS from being started twice. A minimum time and distance of zero
 * request every available update, and the stored location is reset on each call.
 */
public static String  _startgps() throws Exception{
if (!_gpsstarted) { 
_gps1.Start(processBA,(long) (0),(float) (0));
_gpsstarted = true;
 };
_locationlat.Initialize();
return "";
}
/**
 * Besides stopping the GPS, this resets _gpswhotocall to 0, so updates after a later restart go to
 * joblist until a caller sets it to 1 again.
 */
public static String  _stopgps() throws Exception{
if (_gpsstarted) { 
_gps1.Stop();
_gpsstarted = false;
 };
_locationlat.Initialize();
_gpswhotocall = (int) (0);
return "";
}
/**
 * For example, with _gpswhotocall at 1 the location goes to main's LocationChanged, while 0 or 2
 * sends it to joblist's.
 */
public static String  _gps_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
if (_gpswhotocall!=1) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._joblist.getObject()),"LocationChanged",(Object)(_location1));
 }else {
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"LocationChanged",(Object)(_location1));
 };
return "";
}
/**
 * Appends one line, encoded as UTF-8, to MyLogCat.txt in the default external directory. Any
 * exception is recorded and logged rather than rethrown.
 */
public static String  _writetomylogcat(String _stxt) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _fos = null;
String _mytext = "";
try { 
_fos = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_fos = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"MyLogCat.txt",true);
_mytext = _stxt+"\n";
// the log file is dropped once it grows past about 20 MB
if ((anywheresoftware.b4a.keywords.Common.File.Size(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"MyLogCat.txt")>20000000)) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"MyLogCat.txt");
 };
final byte[] _bytes = _mytext.getBytes("UTF8");
_fos.WriteBytes(_bytes,(int) (0),_bytes.length);
_fos.Close();
 } 
       catch (Exception e20) {
			processBA.setLastException(e20);
anywheresoftware.b4a.keywords.Common.LogImpl("07208977",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
return "";
}
/**
 * Only the first _size bytes of the buffer are decoded. The text is passed to WriteToMyLogCat
 * through RunOnGuiThread, so file writes happen on the UI thread.
 */
public static String  _mylogcat_logcatdata(byte[] _data,int _size) throws Exception{
String _st = "";
anywheresoftware.b4a.agraham.threading.Threading _thr = null;
_st = anywheresoftware.b4a.keywords.Common.BytesToString(_data,(int) (0),_size,"UTF-8");
_thr = new anywheresoftware.b4a.agraham.threading.Threading();
_thr.Initialise(processBA,"");
_thr.RunOnGuiThread("WriteToMyLogCat",new Object[]{(Object)(_st)});
return "";
}
/**
 * Always returns true for every uncaught error; the error and stack trace are not used.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
return anywheresoftware.b4a.keywords.Common.True;
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
/**
 * Sets all process-wide defaults and creates the SQL, FTP, GPS, permission and logger objects that
 * _service_create and the GPS helpers use later.
 */
public static String  _process_globals() throws Exception{
_sql = new anywheresoftware.b4a.sql.SQL();
_iappver = 43;
_isqlver = 13;
_serverurl = "https://webapps.company.example/Logistic.aspx";
_queryuserinfo = "EXECUTE dbo.GetLogisticUserInfo ";
_querygetjobs = "EXECUTE dbo.GetJobs ";
_queryupdatejobs = "EXECUTE dbo.UpdateLogistic ";
_querygetsakaroved = "EXECUTE dbo.GetSakar ";
_querymakemishloah = "EXECUTE dbo.MakeMishloah ";
_queryinsertimg = "EXECUTE dbo.insertimg ";
_querygetovedkablan = "EXECUTE dbo.GetOvedKablan ";
_querysetovedkablan = "EXECUTE dbo.SetOvedKablan ";
_querysetovedkablan_hevrakablanit = "EXECUTE dbo.LG_SetOvedKablan_HevraKablanit ";
_queryinsertnewjobs = "EXECUTE dbo.InsertNewJobs ";
_queryinsertnewjobswithkp = "EXECUTE dbo.InsertNewJobsWithKp ";
_querygetclockoved = "EXECUTE dbo.GetClockOvedLogistic ";
_queryupdateclock = "EXECUTE dbo.UpdateClockLogistik ";
_getdbfromuser = 0;
_iuserid = 0;
_ikodoved = 0;
_idhevra = 0;
_suserpass = "";
_susername = "";
_sshemhevra = "";
_bshowsakaroved = false;
_bshowdohoved = false;
_bmakemishloah = false;
_getlogcatfromuser = 0;
_dontgetgps = 0;
_dontlockafter3attemps = 0;
_useriskablan = false;
_userlang = 0;
_sjobusername = "";
_sgetsignpic = "";
_ssmtphag = new String[(int) (5)];
java.util.Arrays.fill(_ssmtphag,"");
_buserhag = new String[(int) (8)];
java.util.Arrays.fill(_buserhag,"");
_mekola7digits = false;
_hovashaot = false;
_spicfolderpath = "PicLogistic";
_ssignfolderpath = "SignLogistic";
_targetfolder = "";
_jobid = (long) (0);
_apphag = new bina.Logistic.starter._userhag();
_ftp = new anywheresoftware.b4a.net.FTPWrapper();
_steorlist = "";
_skodlist = "";
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_gps1 = new anywheresoftware.b4a.gps.GPS();
_gpsstarted = false;
_gpswhotocall = (int) (0);
_locationlat = new anywheresoftware.b4a.gps.LocationWrapper();
_logger = new anywheresoftware.b4a.phone.Phone.LogCat();
// One empty argument is passed to LogCatStart.
_logcatargs = new String[(int) (1)];
java.util.Arrays.fill(_logcatargs,"");
return "";
}
/**
 * Logs the path and result, and on failure also logs the message of the last exception.
 */
public static String  _ftp_downloadcompleted(String _serverpath,boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("06684673",_serverpath+", Success="+BA.ObjectToString(_success),0);
if (!_success) { 
anywheresoftware.b4a.keywords.Common.LogImpl("06684674",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
return "";
}
/**
 * Sizes are shown in units of 1000 bytes, rounded. For example, 153600 of 1048576 bytes gives
 * "Downloaded 154KB out of 1049KB". When the total is zero or negative, only the downloaded part
 * is shown.
 */
public static String  _ftp_downloadprogress(String _serverpath,long _downloadedbytes,long _totalbytes) throws Exception{
String _msg = "";
_msg = "Downloaded "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_downloadedbytes/(double)1000))+"KB";
if (_totalbytes>0) { 
_msg = _msg+" out of "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_totalbytes/(double)1000))+"KB";
 };
anywheresoftware.b4a.keywords.Common.LogImpl("06619140",_msg,0);
return "";
}
/**
 * On failure only the exception is logged. On success every folder name is logged, then each file
 * with its name, size and date. Because the loops run from 0 to length-1, an empty array logs
 * nothing.
 */
public static String  _ftp_listcompleted(String _folder,boolean _success,anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _folders,anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _files) throws Exception{
int _i = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("06881281",_folder,0);
if (!_success) { 
anywheresoftware.b4a.keywords.Common.LogImpl("06881283",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 }else {
{
final int step5 = 1;
final int limit5 = (int) (_folders.length-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
anywheresoftware.b4a.keywords.Common.LogImpl("06881286",_folders[_i].getName(),0);
 }
};
{
final int step7 = 1;
final int limit7 = (int) (_files.length-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
anywheresoftware.b4a.keywords.Common.LogImpl("06881289",_files[_i].getName()+", "+BA.NumberToString(_files[_i].getSize())+", "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_files[_i].getTimestamp()),0);
 }
};
 };
return "";
}
/**
 * The completion toast is shown whether or not the upload succeeded.
 */
public static String  _ftp_uploadcompleted(String _serverpath,boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("06815745",_serverpath+", Success="+BA.ObjectToString(_success),0);
if (!_success) { 
anywheresoftware.b4a.keywords.Common.LogImpl("06815746",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Upload-Completed."),true);
return "";
}
public static String  _ftp_uploadprogress(String _serverpath,long _uploadedbytes,long _totalbytes) throws Exception{
String _tecxt = "";
_tecxt = "Uploaded "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_uploadedbytes/(double)1000))+"KB";
if (_totalbytes>0) { 
_tecxt = _tecxt+" out of "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_totalbytes/(double)1000))+"KB";
 };
anywheresoftware.b4a.keywords.Common.LogImpl("06750212",_tecxt,0);
return "";
}
/**
 * switchObjectToInt maps "InsertImgDeatails" to 0 and "InsertImg" to 1, and any other job name
 * matches no case. On failure, the job's tag is also stored through _insertintoupdatelater with a
 * message.
 */
public static String  _jobdone(bina.Logistic.httpjob _job) throws Exception{
if (_job._success) { 
switch (BA.switchObjectToInt(_job._jobname,"InsertImgDeatails","InsertImg")) {
case 0: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._modfunc._translate(processBA,"עדכון פרטי חתימה הושלם בהצלחה!")),true);
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._modfunc._translate(processBA,"עדכון חתימה הושלם בהצלחה!")),true);
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(_job._jobname,"InsertImgDeatails","InsertImg")) {
case 0: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._modfunc._translate(processBA,"עדכון פרטי חתימה נכשל!")),true);
mostCurrent._dbutils._insertintoupdatelater /*String*/ (processBA,BA.ObjectToString(_job._tag),"עדכון פרטי חתימה הושלם.");
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._modfunc._translate(processBA,"עדכון חתימה נכשל!")),true);
mostCurrent._dbutils._insertintoupdatelater /*String*/ (processBA,BA.ObjectToString(_job._tag),"עדכון חתימה הושלם.");
 break; }
}
;
 };
return "";
}
}
