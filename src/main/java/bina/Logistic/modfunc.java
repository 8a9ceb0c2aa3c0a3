/*
 * Static helpers shared by the app's screens and services. They draw a bitmap into an ImageView
 * without distortion, capture a view as a bitmap, and format the current date and time as strings.
 * They also launch turn-by-turn navigation in Google Maps or Waze, send one mail with an
 * attachment over the shared SMTP object, and apply a font to a panel's views. Finally they
 * translate a word through a SQLite dictionary and turn non-numeric text into "0". The mail, font
 * and translation helpers read settings and the database through the single static instance's
 * references to other modules. `_process_globals` must run before `_sendmail` so that `_smtp`
 * exists.
 */
package bina.Logistic;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.net.SMTPWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class modfunc {
/**
 * Single static instance whose module references are read by `_sendmail`, `_settypeface` and
 * `_translate`. The fields start null, so those methods depend on them being assigned first.
 */
private static modfunc mostCurrent = new modfunc();
/**
 * One SMTP client is shared by every `_sendmail` call. It is created in `_process_globals` and
 * re-initialized on each send.
 */
public static SMTPWrapper _smtp = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public bina.Logistic.main _main = null;
public bina.Logistic.joblist _joblist = null;
public bina.Logistic.starter _starter = null;
public bina.Logistic.dohoved _dohoved = null;
public bina.Logistic.dbutils _dbutils = null;
public bina.Logistic.camera _camera = null;
public bina.Logistic.nihulkablan _nihulkablan = null;
public bina.Logistic.updatejobsservice _updatejobsservice = null;
public bina.Logistic.checknewjobsservice _checknewjobsservice = null;
public bina.Logistic.httputils2service _httputils2service = null;
public bina.Logistic.xuiviewsutils _xuiviewsutils = null;
public static Object getObject() {
// Always throws, because the module has only static members and no object to hand out.
throw new RuntimeException("Code module does not support this method.");
}
public static String  _process_globals() throws Exception{
// Must run before `_sendmail`, which otherwise dereferences a null `_smtp`.
_smtp = new anywheresoftware.b4a.net.SMTPWrapper();
return "";
}
public static String  _fitbitmaptoimage(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ImageViewWrapper _iv,String _filename,String _dirname) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
int _margin = 0;
// An empty directory name means the file is read from the APK assets.
if ((_dirname.length()==0)) { 
_dirname = anywheresoftware.b4a.keywords.Common.File.getDirAssets();};
_bmp = anywheresoftware.b4a.keywords.Common.LoadBitmap(_dirname,_filename);
_cvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cvs.Initialize((android.view.View)(_iv.getObject()));
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
// Keep the aspect ratio: centre the bitmap with a margin on the shorter side
if (_bmp.getWidth()/(double)_bmp.getHeight()>_iv.getWidth()/(double)_iv.getHeight()) { 
// Wider bitmap: it fills the width and is letterboxed top and bottom. Example: a 200x100 bitmap in
// a 300x300 view gives ratio 2 > 1, margin (300 - 0.5*300)/2 = 75, and rect (0,75,300,225).
_margin = (int) (((_iv.getHeight()-_bmp.getHeight()/(double)_bmp.getWidth()*_iv.getWidth())/(double)2));
_r.Initialize((int) (0),_margin,_iv.getWidth(),(int) (_iv.getHeight()-_margin));
 }else {
// Taller or equal bitmap: it fills the height and is pillarboxed left and right. Example: a
// 100x200 bitmap in a 300x300 view gives margin (300 - 0.5*300)/2 = 75 and rect (75,0,225,300).
// Equal ratios land here with margin 0.
_margin = (int) (((_iv.getWidth()-_bmp.getWidth()/(double)_bmp.getHeight()*_iv.getHeight())/(double)2));
_r.Initialize(_margin,(int) (0),(int) (_iv.getWidth()-_margin),_iv.getHeight());
 };
// A null source rect draws the whole bitmap scaled into `_r` on the canvas built over the view.
// `Invalidate` then makes the view redraw with it.
_cvs.DrawBitmap((android.graphics.Bitmap)(_bmp.getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),(android.graphics.Rect)(_r.getObject()));
_iv.Invalidate();
return "";
}
/**
 * Same letterbox fit as `_fitbitmaptoimage`, but for a bitmap the caller has already loaded.
 */
public static String  _fitbitmaptoimage2(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ImageViewWrapper _iv,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
int _margin = 0;
_cvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cvs.Initialize((android.view.View)(_iv.getObject()));
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
// Keep the aspect ratio: centre the bitmap with a margin on the shorter side
if (_bmp.getWidth()/(double)_bmp.getHeight()>_iv.getWidth()/(double)_iv.getHeight()) { 
_margin = (int) (((_iv.getHeight()-_bmp.getHeight()/(double)_bmp.getWidth()*_iv.getWidth())/(double)2));
_r.Initialize((int) (0),_margin,_iv.getWidth(),(int) (_iv.getHeight()-_margin));
 }else {
_margin = (int) (((_iv.getWidth()-_bmp.getWidth()/(double)_bmp.getHeight()*_iv.getHeight())/(double)2));
_r.Initialize(_margin,(int) (0),(int) (_iv.getWidth()-_margin),_iv.getHeight());
 };
_cvs.DrawBitmap((android.graphics.Bitmap)(_bmp.getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),(android.graphics.Rect)(_r.getObject()));
_iv.Invalidate();
return "";
}
public static String  _getdate(anywheresoftware.b4a.BA _ba,String _dateformat) throws Exception{
return anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
}
public static String  _getdateformat(anywheresoftware.b4a.BA _ba,String _dateformat) throws Exception{
String _dt1 = "";
String _dt2 = "";
String _dt3 = "";
// The year is not padded, while month and day are padded to two digits below.
_dt1 = anywheresoftware.b4a.BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_dt2 = anywheresoftware.b4a.BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
if ((_dt2.length()==1)) { 
_dt2 = "0"+_dt2;};
_dt3 = anywheresoftware.b4a.BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
if ((_dt3.length()==1)) { 
_dt3 = "0"+_dt3;};
// Example: separator "/" with month 3 and day 5 gives year + "/03/05".
return _dt1+_dateformat+_dt2+_dateformat+_dt3;
}
public static String  _gettimeformat(anywheresoftware.b4a.BA _ba,String _dateformat) throws Exception{
String _dt1 = "";
String _dt2 = "";
String _dt3 = "";
// Hours are not padded; minutes and seconds are.
_dt1 = anywheresoftware.b4a.BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_dt2 = anywheresoftware.b4a.BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
if ((_dt2.length()==1)) { 
_dt2 = "0"+_dt2;};
_dt3 = anywheresoftware.b4a.BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
if ((_dt3.length()==1)) { 
_dt3 = "0"+_dt3;};
// Example: 9:05:07 with separator ":" gives "9:05:07".
return _dt1+_dateformat+_dt2+_dateformat+_dt3;
}
public static String  _navigatetostreetadress(anywheresoftware.b4a.BA _ba,String _maps,String _adress,String _mapx,String _mapy) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
String _uri = "";
anywheresoftware.b4a.objects.IntentWrapper _hagbasha = null;
Object _res = null;
// Only the exact strings "Google" and "Waze" are handled. Any other value of `_maps` starts
// nothing and returns "".
if (_maps.equals("Google")) { 
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_uri = "";
// Navigate to the coordinates when both are given, otherwise to the address
if (_mapx.contains(".") && _mapy.contains(".")) { 
_uri = "google.navigation:q="+_mapx+","+_mapy;
 }else {
_uri = "google.navigation:q="+_adress;
 };
_in.Initialize("android.intent.action.VIEW",_uri);
// The Google branch has no try/catch, so a failure to start the activity reaches the caller.
_in.SetComponent("googlemaps");
anywheresoftware.b4a.keywords.Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,(Object)(_in.getObject()));
 };
if (_maps.equals("Waze")) { 
try {
_hagbasha = new anywheresoftware.b4a.objects.IntentWrapper();
_uri = "";
if (_mapx.contains(".") && _mapy.contains(".")) { 
// Waze takes the pair as ll=lat,lon and navigate=yes to start routing right away.
_uri = "waze://?ll="+_mapx+","+_mapy+"&navigate=yes";
 }else {
_uri = "waze://?q="+_adress+"&navigate=yes";
 };
anywheresoftware.b4a.keywords.Common.LogImpl("05570598",_uri,0);
_hagbasha.Initialize("android.intent.action.VIEW",_uri);
anywheresoftware.b4a.keywords.Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,(Object)(_hagbasha.getObject()));
} 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
// Waze is not installed: offer to open its store page
if (anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage().contains("ActivityNotFoundException")) { 
// `Msgbox2` is modal and returns the pressed button. Only "Yes" (POSITIVE) opens the store
// listing; "Cancel" does nothing.
_res = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("This Application Uses Waze Mapping and must be installed to use the mapping features"),BA.ObjectToCharSequence("Install Waze"),"Yes","Cancel","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),_ba);
_hagbasha = new anywheresoftware.b4a.objects.IntentWrapper();
if ((_res).equals((Object)(anywheresoftware.b4a.keywords.constants.DialogResponse.POSITIVE))) { 
_hagbasha.Initialize("android.intent.action.VIEW","market://details?id=com.waze");
anywheresoftware.b4a.keywords.Common.StartActivity(_ba.processBA != null ? _ba.processBA : _ba,(Object)(_hagbasha.getObject()));
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("05570618",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
 };
 };

 };
return "";
}
/**
 * The bitmap width comes from the caller and the height from the view. Whatever the view draws
 * beyond `_targetwidth` falls outside the bitmap.
 */
public static CanvasWrapper.BitmapWrapper  _savescrollviewasbitmap(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _cv,int _targetwidth) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _c = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
Object[] _pe = null;
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_c = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_bmp.InitializeMutable(_targetwidth,_cv.getHeight());
_c.Initialize2((android.graphics.Bitmap)(_bmp.getObject()));
// Let the view draw itself onto the bitmap's underlying android.graphics.Canvas
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = _c;
// Reads the `canvas` field of the `CanvasWrapper`, which holds the `android.graphics.Canvas` bound
// to `_bmp`. It is the argument for `View.draw`.
_pe = new Object[]{_r.GetField("canvas")};
_r.Target = _cv.getObject();
// `View.draw(Canvas)` is called by reflection with its parameter type named explicitly, so the
// view renders straight into `_bmp`.
_r.RunMethod4("draw",_pe,new String[]{"android.graphics.Canvas"});
return _bmp;
}
/**
 * Same capture as `_savescrollviewasbitmap`, but the bitmap takes the view's own width and height.
 */
public static CanvasWrapper.BitmapWrapper  _saveviewasbitmap(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _cv) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _c = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
Object[] _pe = null;
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_c = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_bmp.InitializeMutable(_cv.getWidth(),_cv.getHeight());
_c.Initialize2((android.graphics.Bitmap)(_bmp.getObject()));
// Let the view draw itself onto the bitmap's underlying android.graphics.Canvas
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = _c;
_pe = new Object[]{_r.GetField("canvas")};
_r.Target = _cv.getObject();
_r.RunMethod4("draw",_pe,new String[]{"android.graphics.Canvas"});
return _bmp;
}
/**
 * `_gabi` is the single To address, `_nose` the subject, and `_path`/`_filename` the one
 * attachment. `_body` may be blank.
 */
public static String  _sendmail(anywheresoftware.b4a.BA _ba,String _path,String _filename,String _gabi,String _nose,String _body) throws Exception{
anywheresoftware.b4a.objects.collections.List _list1 = null;
_list1 = new anywheresoftware.b4a.objects.collections.List();
_list1.Initialize();
_list1.Add((Object)(_gabi));
// ssmtphag: host, port, user, password, optional BCC address
_smtp.Initialize(mostCurrent._starter._ssmtphag[(int) (0)],(int)(Double.parseDouble(mostCurrent._starter._ssmtphag[(int) (1)])),mostCurrent._starter._ssmtphag[(int) (2)],mostCurrent._starter._ssmtphag[(int) (3)],"SMTP");
// STARTTLS with AUTH LOGIN: the session is upgraded to TLS before the credentials are sent.
_smtp.setStartTLSMode(anywheresoftware.b4a.keywords.Common.True);
_smtp.setAuthMethod(_smtp.AUTH_LOGIN);
_smtp.getTo().AddAll(_list1);
if (mostCurrent._starter._ssmtphag[(int) (4)].trim().length()>0) { 
// The list is re-initialized so the BCC receives only the configured address and not the To
// recipient again.
_list1.Initialize();
_list1.Add((Object)(mostCurrent._starter._ssmtphag[(int) (4)]));
_smtp.getBCC().AddAll(_list1);
 };
_smtp.AddAttachment(_path,_filename);
_smtp.setSubject(_nose);
_smtp.setHtmlBody(anywheresoftware.b4a.keywords.Common.True);
if (_body.trim().length()==0) { 
// A blank body is replaced by the style block plus a fixed right-to-left greeting paragraph.
_body = "<html><body dir=rtl  >"+anywheresoftware.b4a.keywords.Common.CRLF+"<style>p{font-family:verdana;display: block;margin: 8px;font-size:12px } table{border: 1px solid black;    border-collapse: collapse;}th {    border: 1px solid black;    padding: 10px;    font-family:verdana;    font-size:13px;    background-color:#c2c2c2;} td {    border: 1px solid black;    padding: 10px;    text-align: rtl;    font-family:verdana;    font-size:10px;    vertical-align: midlle;} .invisivel {    border: 0px solid white;    padding: 0px;}</style>"+anywheresoftware.b4a.keywords.Common.CRLF+" <p style=\"text-align:right;font-size:13px;\">לקוח יקר,<BR><BR>מצ\"ב העתק תעודת משלוח כפי שנרשמה במשרדנו. <BR><BR>"+anywheresoftware.b4a.keywords.Common.CRLF+"נשמח לעמוד לרשותך בכל עת."+anywheresoftware.b4a.keywords.Common.CRLF+"</p>";
 }else {
// A non-blank body is appended after the same style block, so the caller supplies only the
// content.
_body = "<html><body dir=rtl  >"+anywheresoftware.b4a.keywords.Common.CRLF+"<style>p{font-family:verdana;display: block;margin: 8px;font-size:12px } table{border: 1px solid black;    border-collapse: collapse;}th {    border: 1px solid black;    padding: 10px;    font-family:verdana;    font-size:13px;    background-color:#c2c2c2;} td {    border: 1px solid black;    padding: 10px;    text-align: rtl;    font-family:verdana;    font-size:10px;    vertical-align: midlle;} .invisivel {    border: 0px solid white;    padding: 0px;}</style>"+anywheresoftware.b4a.keywords.Common.CRLF+_body;
 };
_smtp.setBody(_body);
// Uses the process-level BA when there is one, as the other helpers do.
_smtp.Send(_ba.processBA != null ? _ba.processBA : _ba);
return "";
}
public static String  _settypeface(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _slexec) throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.ConcreteViewWrapper _vi = null;
anywheresoftware.b4a.objects.LabelWrapper _l = null;
anywheresoftware.b4a.objects.ButtonWrapper _b = null;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
// Only company 3439 gets the Tahoma font; nested panels are handled recursively
switch (BA.switchObjectToInt(mostCurrent._starter._idhevra,(Object)(3439))) {
 case 0: {
{
final int step5 = 1;
final int limit5 = (int) (_slexec.getSize()-1);
// Walks only the panel's direct children; deeper levels are reached through the recursive call
// below.
for (_i = (int) (0); (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5))) {
_vi = (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_slexec.Get(_i)));
if (_vi.getObjectOrNull() instanceof android.widget.TextView) { 
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l.setObject((android.widget.TextView)(_vi.getObject()));
// The typeface is loaded from assets again for every matching view.
_l.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("tahoma.ttf"));
_l.setTextSize((float) (14));
 }else if(_vi.getObjectOrNull() instanceof android.widget.Button) { 
_b = new anywheresoftware.b4a.objects.ButtonWrapper();
_b.setObject((android.widget.Button)(_vi.getObject()));
_b.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("tahoma.ttf"));
_b.setTextSize((float) (14));
 }else if(_vi.getObjectOrNull() instanceof android.view.ViewGroup) { 
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.setObject((android.view.ViewGroup)(_vi.getObject()));
// Nested panels are recursed into, so all descendants of `_slexec` get the same font and size.
_settypeface(_ba,_p);
 };
 }
};
 break; }
}
;
return "";
}
public static String  _translate(anywheresoftware.b4a.BA _ba,String _m) throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
int _i = 0;
String[] _all = null;
// Blank input is returned unchanged without querying the database.
if (_m.trim().length()==0) { 
return _m;};
// Look the text up in the dictionary and take the column of the user's language
_l = mostCurrent._dbutils._executememorytable(_ba,mostCurrent._starter._sql,"select * from Dictionary WHERE Heb = "+mostCurrent._dbutils._fmsg(_ba,_m)+" OR Arb = "+mostCurrent._dbutils._fmsg(_ba,_m)+" OR Rus = "+mostCurrent._dbutils._fmsg(_ba,_m),(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (1));
_all = new String[(int) (0)];
java.util.Arrays.fill(_all,"");
{
final int step6 = 1;
final int limit6 = (int) (_l.getSize()-1);
// If the query returns several rows the last one wins. With no rows the loop is skipped and `_m`
// is returned untranslated.
for (_i = (int) (0); (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6))) {
_all = (String[])(_l.Get(_i));
// `_userlang` 1 selects column 2 and 2 selects column 3. Any other value selects column 1.
switch (BA.switchObjectToInt(mostCurrent._starter._userlang,(Object)(1),(Object)(2))) {
case 0: 
_m = _all[(int) (2)];
 break;
case 1: 
_m = _all[(int) (3)];
 break;
default: 
_m = _all[(int) (1)];
 break;
}
;
 }
};
return _m;
}
public static String  _val(anywheresoftware.b4a.BA _ba,String _m) throws Exception{
// Returns the text if it is a number, otherwise "0"
if (_m== null) { 
return "0";};
// Example: "12.5" is returned as is, while "abc" becomes "0".
if (anywheresoftware.b4a.keywords.Common.IsNumber(_m)==anywheresoftware.b4a.keywords.Common.True) { 
return _m;
 }else {
return "0";
 }
}
public static String  _takephoto(anywheresoftware.b4a.BA _ba) throws Exception{
return "";
}
}
