/*
 * Holds the app's SQLite helper routines and its schema upgrade path, and every routine is static
 * and keeps no state between calls. _checkforupgradedb compares the version stored in the
 * DBVersion table with the starter's app version and runs each missing upgrade step through
 * _createtable and _fnexecutequery. Query helpers run SQL on a passed or shared connection and
 * turn the cursor into HTML, a JSON-ready map, string arrays, list or spinner items, a single-row
 * map or XML. Update helpers read link credentials from the Jobs table, prepend them to a message
 * and post it as an HTTP job, whose result _jobdone reports. _process_globals must run before any
 * of this, because it fills the column type names that schema building and type switches compare
 * against.
 */
package bina.Logistic;

import anywheresoftware.b4a.BA;

public class dbutils {
	/**
	 * The single instance through which the static routines reach the starter module's shared
	 * connection, user fields and server URL, and the modfunc module's translation.
	 */
	private static dbutils mostCurrent = new dbutils();
/**
 * Column type names used in field maps and type lists; they are empty strings until
 * _process_globals assigns them, so a table built earlier would get columns with no type.
 */
public static String _db_real = "";
public static String _db_integer = "";
public static String _db_blob = "";
public static String _db_text = "";
/**
 * Style sheet embedded by _executehtml; its .odd class styles the rows that _executehtml marks
 * with odd indexes.
 */
public static String _htmlcss = "";
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public bina.Logistic.main _main = null;
public bina.Logistic.joblist _joblist = null;
public bina.Logistic.modfunc _modfunc = null;
public bina.Logistic.starter _starter = null;
public bina.Logistic.dohoved _dohoved = null;
public bina.Logistic.camera _camera = null;
public bina.Logistic.nihulkablan _nihulkablan = null;
public bina.Logistic.updatejobsservice _updatejobsservice = null;
public bina.Logistic.checknewjobsservice _checknewjobsservice = null;
public bina.Logistic.httputils2service _httputils2service = null;
public bina.Logistic.xuiviewsutils _xuiviewsutils = null;
/**
 * A code module has no object instance, so asking for one always throws.
 */
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
/**
 * Brings the shared database up to the starter's _isqlver by running, in order, every upgrade step
 * above the stored version, then stores the new version; when the stored version is already
 * current nothing runs.
 */
public static String  _checkforupgradedb(anywheresoftware.b4a.BA _ba) throws Exception{
int _curdbver = 0;
int _newver = 0;
int _i = 0;
// Passing False reads the version without creating the version table, so a new database with no
// DBVersion table reports 0 and every step from 1 onward runs.
_curdbver = _getdbversion(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("09240579","CurDB Ver="+BA.NumberToString(_curdbver),0);
anywheresoftware.b4a.keywords.Common.LogImpl("09240580","AppDb Ver="+BA.NumberToString(mostCurrent._starter._isqlver ),0);
if (_curdbver<mostCurrent._starter._isqlver ) { 
_newver = mostCurrent._starter._isqlver ;
 // Apply each schema upgrade step from the current version up to the app version
{
final int step11 = 1;
final int limit11 = _newver;
// The loop starts one past the stored version; with a stored version of 3 and an app version of 13
// it runs steps 4 through 13, skipping the tables and columns that already exist.
_i = (int) (_curdbver+1) ;
for (;_i <= limit11 ;_i = _i + step11 ) {
// switchObjectToInt returns the position of _i among the listed values, so step 1 is case 0 and
// step 13 is case 12; a step number outside 1 to 13 matches no case and does nothing.
switch (BA.switchObjectToInt(_i,(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6),(int) (7),(int) (8),(int) (9),(int) (10),(int) (11),(int) (12),(int) (13))) {
case 0: {
// Step 1 creates the first settings table; each _createtable uses IF NOT EXISTS, so repeating a
// table step on a database that already has the table does no harm.
_createtable(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"USerSettings",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("RecId"),(Object)(_db_integer),(Object)("UserId"),(Object)(_db_integer),(Object)("UserPass"),(Object)(_db_text),(Object)("ShowSakarOved"),(Object)(_db_integer),(Object)("ShowDohOved"),(Object)(_db_integer)}),"RecId",anywheresoftware.b4a.keywords.Common.True);
 break; }
case 1: {
_createtable(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"Jobs",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("RecId"),(Object)(_db_integer),(Object)("KodLako"),(Object)(_db_integer),(Object)("shemlako"),(Object)(_db_text),(Object)("MeSha"),(Object)(_db_text),(Object)("FromSha"),(Object)(_db_text),(Object)("ToSha"),(Object)(_db_text),(Object)("atar"),(Object)(_db_text),(Object)("KodParit"),(Object)(_db_text),(Object)("teorparit"),(Object)(_db_text),(Object)("Status"),(Object)(_db_integer),(Object)("MisparHeshbonit"),(Object)(_db_integer),(Object)("SahOvdim"),(Object)(_db_integer),(Object)("KodOved"),(Object)(_db_integer),(Object)("JobId"),(Object)(_db_integer),(Object)("LeTarik"),(Object)(_db_text),(Object)("Ktovet"),(Object)(_db_text),(Object)("Ir"),(Object)(_db_text),(Object)("Kid1"),(Object)(_db_text),(Object)("Tel1"),(Object)(_db_text),(Object)("Kid3"),(Object)(_db_text),(Object)("Tel3"),(Object)(_db_text),(Object)("MisparMekola"),(Object)(_db_text),(Object)("MisparTeuda"),(Object)(_db_text),(Object)("hearot"),(Object)(_db_text),(Object)("SignFile"),(Object)(_db_text),(Object)("ShemMekabel"),(Object)(_db_text),(Object)("MisMekolot"),(Object)(_db_integer),(Object)("ImgSign"),(Object)(_db_text),(Object)("SakarOved"),(Object)(_db_integer),(Object)("MisparMishloah"),(Object)(_db_integer),(Object)("ShnatMishloah"),(Object)(_db_integer)}),"RecId",anywheresoftware.b4a.keywords.Common.True);
_createtable(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"UpdateJobs",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("RecId"),(Object)(_db_integer),(Object)("JobDone"),(Object)(_db_integer),(Object)("sUrlQuery"),(Object)(_db_text),(Object)("sMsg"),(Object)(_db_text)}),"RecId",anywheresoftware.b4a.keywords.Common.True);
 break; }
case 2: {
_createtable(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"OvdeyKablan",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("RecId"),(Object)(_db_integer),(Object)("UserId"),(Object)(_db_integer),(Object)("ShemOved"),(Object)(_db_text),(Object)("KodOved"),(Object)(_db_integer)}),"RecId",anywheresoftware.b4a.keywords.Common.True);
_createtable(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"SibuzOvdeyKablan",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("RecId"),(Object)(_db_integer),(Object)("JobId"),(Object)(_db_integer),(Object)("ShemOved"),(Object)(_db_text),(Object)("KodOved"),(Object)(_db_integer)}),"RecId",anywheresoftware.b4a.keywords.Common.True);
// ALTER TABLE steps go through _fnexecutequery, which shows a toast and returns false on failure;
// the loop ignores that result and moves on to the next step.
_fnexecutequery(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"ALTER TABLE Jobs ADD COLUMN ListOvdim TEXT");
 break; }
case 3: {
_fnexecutequery(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"ALTER TABLE Jobs ADD COLUMN MailLako TEXT");
 break; }
case 4: {
_createtable(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"UserLang",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("RecId"),(Object)(_db_integer),(Object)("Lang"),(Object)(_db_integer)}),"RecId",anywheresoftware.b4a.keywords.Common.True);
// Step 5 seeds a single UserLang row with Lang 1 right after creating the table.
_fnexecutequery(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"INSERT INTO UserLang(Lang) VALUES(1)");
_createtable(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"Dictionary",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("RecId"),(Object)(_db_integer),(Object)("Heb"),(Object)(_db_text),(Object)("Arb"),(Object)(_db_text),(Object)("Rus"),(Object)(_db_text)}),"RecId",anywheresoftware.b4a.keywords.Common.True);
 break; }
case 5: {
_createtable(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"Mekolot",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("RecId"),(Object)(_db_integer),(Object)("JobId"),(Object)(_db_integer),(Object)("MisMekola"),(Object)(_db_text)}),"RecId",anywheresoftware.b4a.keywords.Common.True);
 break; }
case 6: {
_fnexecutequery(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"ALTER TABLE Jobs ADD COLUMN Shaot TEXT");
 break; }
case 7: {
_createtable(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"BackupSign",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("RecId"),(Object)(_db_integer),(Object)("JobId"),(Object)(_db_integer),(Object)("ImgSign"),(Object)(_db_text)}),"RecId",anywheresoftware.b4a.keywords.Common.True);
 break; }
case 8: {
_fnexecutequery(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"ALTER TABLE USerSettings ADD COLUMN IDHevra INTEGER ");
_fnexecutequery(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"ALTER TABLE USerSettings ADD COLUMN kodoved INTEGER ");
 break; }
case 9: {
_fnexecutequery(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"ALTER TABLE USerSettings ADD COLUMN HearatHatima TEXT ");
 break; }
case 10: {
_createtable(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"LakoParit",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("RecId"),(Object)(_db_integer),(Object)("JobId"),(Object)(_db_integer),(Object)("Kp"),(Object)(_db_text),(Object)("Teor"),(Object)(_db_text)}),"RecId",anywheresoftware.b4a.keywords.Common.True);
_fnexecutequery(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"ALTER TABLE Mekolot ADD COLUMN Kp TEXT ");
_fnexecutequery(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"ALTER TABLE Mekolot ADD COLUMN Teor TEXT ");
 break; }
case 11: {
_createtable(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"UsersList",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("RecId"),(Object)(_db_integer),(Object)("UserId"),(Object)(_db_integer),(Object)("UserPass"),(Object)(_db_text),(Object)("ShemOved"),(Object)(_db_text)}),"RecId",anywheresoftware.b4a.keywords.Common.True);
 break; }
case 12: {
_fnexecutequery(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"ALTER TABLE LakoParit ADD COLUMN IDHevra INTEGER ");
_fnexecutequery(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"ALTER TABLE Mekolot ADD COLUMN IDHevra INTEGER ");
_fnexecutequery(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"ALTER TABLE SibuzOvdeyKablan ADD COLUMN IDHevra INTEGER ");
_fnexecutequery(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"ALTER TABLE Jobs ADD COLUMN IDHevra INTEGER ");
_fnexecutequery(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"ALTER TABLE Jobs ADD COLUMN LinkUser_Alpha INTEGER ");
_fnexecutequery(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"ALTER TABLE Jobs ADD COLUMN LinkUser_Beta INTEGER ");
_fnexecutequery(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"ALTER TABLE Jobs ADD COLUMN LinkUser_Alpha_Pass TEXT ");
_fnexecutequery(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"ALTER TABLE Jobs ADD COLUMN LinkUser_Beta_Pass TEXT ");
 break; }
}
;
 }
}
 // Make sure the version table exists before storing the new version
_getdbversion(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,anywheresoftware.b4a.keywords.Common.True);
// Writes the app version into the single DBVersion row, then the log line reads it back to confirm
// the stored value.
_setdbversion(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,mostCurrent._starter._isqlver );
anywheresoftware.b4a.keywords.Common.LogImpl("09240697","Seting NewVer To="+BA.NumberToString(_getdbversion(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,anywheresoftware.b4a.keywords.Common.False)),0);
 };
return "";
}
/**
 * Copies the named database file from the APK assets into the database folder only when no file of
 * that name is there yet, so an existing database is never overwritten. Returns the folder path,
 * not the file path.
 */
public static String  _copydbfromassets(anywheresoftware.b4a.BA _ba,String _sdbname) throws Exception{
String _sfullpath = "";
_sfullpath = "";
_sfullpath = _getdbfolder(_ba);
if (anywheresoftware.b4a.keywords.Common.File.Exists(_sfullpath,_sdbname)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_sdbname,_sfullpath,_sdbname);
 };
return _sfullpath;
}
/**
 * Builds and runs CREATE TABLE IF NOT EXISTS from a map of column name to type, in the map's key
 * order. For example {RecId: INTEGER, Name: TEXT} with pk RecId and autoincrement gives "CREATE
 * TABLE IF NOT EXISTS [T] ([RecId] INTEGER PRIMARY KEY AUTOINCREMENT, [Name] TEXT)".
 */
public static String  _createtable(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _table,anywheresoftware.b4a.objects.collections.Map _fields,String _pk,boolean _autoincrement) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
String _t = "";
int _i = 0;
int step5;
int limit5;
String _fieldname = "";
String _fieldtype = "";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_t = "";
_sb.Initialize();
_sb.Append("(");
step5 = 1;
limit5 = (int) (_fields.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
_fieldname = BA.ObjectToString(_fields.GetKeyAt(_i));
_fieldtype = BA.ObjectToString(_fields.GetValueAt(_i));
// The comma goes before every column but the first, so the list never ends with a trailing
// separator.
if (_i>0) { 
_sb.Append(", ");};
_sb.Append("[").Append(_fieldname).Append("] ").Append(_fieldtype);
// Only the column whose name equals _pk exactly gets the key clause; SQLite accepts AUTOINCREMENT
// only on an INTEGER PRIMARY KEY column.
if (_fieldname.equals(_pk)) { 
_sb.Append(" PRIMARY KEY");
if (_autoincrement) { 
_sb.Append(" AUTOINCREMENT");};
 };
 }
;
_sb.Append(")");
_t = "CREATE TABLE IF NOT EXISTS ["+_table+"] "+_sb.ToString();
anywheresoftware.b4a.keywords.Common.LogImpl("08257554","CreateTable: "+_t,0);
_sql1.ExecNonQuery(_t);
return "";
}
/**
 * Converts a long to its decimal text, for example 42 to "42", for building SQL and request
 * strings.
 */
public static String  _cstr(anywheresoftware.b4a.BA _ba,long _i) throws Exception{
return BA.NumberToString(_i)+"";
}
/**
 * Deletes the rows whose columns equal every pair in the map, with the values bound as parameters.
 * {JobId: 5, IDHevra: 2} gives "DELETE FROM [T] WHERE [JobId] = ? AND [IDHevra] = ?" with args [5,
 * 2].
 */
public static String  _deleterecord(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _table,anywheresoftware.b4a.objects.collections.Map _wherefieldequals) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.objects.collections.List _args = null;
int _i = 0;
int step6;
int limit6;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("DELETE FROM [").Append(_table).Append("] WHERE ");
// An empty condition map would leave a bare WHERE, so the routine logs and returns without
// touching the table.
if (_wherefieldequals.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("09109509","WhereFieldEquals map empty!",0);
return "";
 };
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
step6 = 1;
limit6 = (int) (_wherefieldequals.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
if (_i>0) { 
_sb.Append(" AND ");};
_sb.Append("[").Append(BA.ObjectToString(_wherefieldequals.GetKeyAt(_i))).Append("] = ?");
// Values are added in the same order as the placeholders, which is what matches each ? to its
// column.
_args.Add(_wherefieldequals.GetValueAt(_i));
 }
;
anywheresoftware.b4a.keywords.Common.LogImpl("09109519","DeleteRecord: "+_sb.ToString(),0);
_sql1.ExecNonQuery2(_sb.ToString(),_args);
return "";
}
/**
 * Removes the table if present; IF EXISTS makes a missing table a no-op instead of an error.
 */
public static String  _droptable(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _table) throws Exception{
String _t = "";
_t = "DROP TABLE IF EXISTS ["+_table+"]";
anywheresoftware.b4a.keywords.Common.LogImpl("08323075","DropTable: "+_t,0);
_sql1.ExecNonQuery(_t);
return "";
}
/**
 * Runs the query, with bound string args when _args is not null, and renders the result as an HTML
 * table: a header row of column names, then one row per record. _links wraps every cell in a link
 * whose host encodes the column and row index.
 */
public static String  _executehtml(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _query,String[] _args,int _maxrecords,boolean _links) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
int _limit = 0;
anywheresoftware.b4a.keywords.StringBuilderWrapper _html = null;
int _c = 0;
int step13;
int limit13;
int _i = 0;
int step18;
int limit18;
int step21;
int limit21;
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
if (_args!= null) { 
_cur.setObject((android.database.Cursor)(_sql1.ExecQuery2(_query,_args)));
 }else {
_cur.setObject((android.database.Cursor)(_sql1.ExecQuery(_query)));
 };
anywheresoftware.b4a.keywords.Common.LogImpl("08912903","ExecuteHtml: "+_query,0);
_limit = 0;
// A positive _maxrecords caps the row count; with a cap of 5 and 3 result rows the limit is 3, and
// 0 or less renders every row.
if (_maxrecords>0) { 
_limit = (int) (anywheresoftware.b4a.keywords.Common.Min(_maxrecords,_cur.getRowCount()));
 }else {
_limit = _cur.getRowCount();
 };
_html = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_html.Initialize();
_html.Append("<html><body>").Append(anywheresoftware.b4a.keywords.Common.CRLF);
_html.Append("<style type='text/css'>").Append(_htmlcss).Append("</style>").Append(anywheresoftware.b4a.keywords.Common.CRLF);
_html.Append("<table><tr>").Append(anywheresoftware.b4a.keywords.Common.CRLF);
step13 = 1;
limit13 = (int) (_cur.getColumnCount()-1);
_c = (int) (0) ;
for (;_c <= limit13 ;_c = _c + step13 ) {
_html.Append("<th>").Append(_cur.GetColumnName(_c)).Append("</th>");
 }
;
_html.Append("</tr>").Append(anywheresoftware.b4a.keywords.Common.CRLF);
step18 = 1;
limit18 = (int) (_limit-1);
_i = (int) (0) ;
for (;_i <= limit18 ;_i = _i + step18 ) {
_cur.setPosition(_i);
// Even-indexed rows get a plain tr and odd-indexed ones the odd class, giving the striped look
// defined in _htmlcss.
if (_i%2==0) { 
_html.Append("<tr>");
 }else {
_html.Append("<tr class='odd'>");
 };
step21 = 1;
limit21 = (int) (_cur.getColumnCount()-1);
_c = (int) (0) ;
for (;_c <= limit21 ;_c = _c + step21 ) {
_html.Append("<td>");
if (_links) { 
 // Encode column and row as a fake link target: http://column.row.com
_html.Append("<a href='http://").Append(BA.NumberToString(_c)).Append(".");
_html.Append(BA.NumberToString(_i)).Append(".com'>").Append(_cur.GetString2(_c)).Append("</a>");
 }else {
_html.Append(_cur.GetString2(_c));
 };
_html.Append("</td>");
 }
;
_html.Append("</tr>").Append(anywheresoftware.b4a.keywords.Common.CRLF);
 }
;
// The cursor is closed once every wanted row has been read, before the closing tags are added.
_cur.Close();
_html.Append("</table></body></html>");
return _html.ToString();
}
/**
 * Reads up to _maxrecords rows (all when 0 or less) into a list of maps from column name to a
 * typed value, and wraps the list under the key "root", a shape suited to a JSON generator. _types
 * must hold one type name per result column, in column order.
 */
public static anywheresoftware.b4a.objects.collections.Map  _executejson(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _query,String[] _args,int _maxrecords,anywheresoftware.b4a.objects.collections.List _types) throws Exception{
anywheresoftware.b4a.objects.collections.List _records = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
int _limit = 0;
anywheresoftware.b4a.objects.collections.Map _mp = null;
int _i = 0;
int step9;
int limit9;
int _ii = 0;
int step13;
int limit13;
anywheresoftware.b4a.objects.collections.Map _res = null;
_records = new anywheresoftware.b4a.objects.collections.List();
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
if (_args!= null) { 
_cur.setObject((android.database.Cursor)(_sql1.ExecQuery2(_query,_args)));
 }else {
_cur.setObject((android.database.Cursor)(_sql1.ExecQuery(_query)));
 };
anywheresoftware.b4a.keywords.Common.LogImpl("08847368","ExecuteJSON: "+_query,0);
_records.Initialize();
_limit = 0;
if (_maxrecords>0) { 
_limit = (int) (anywheresoftware.b4a.keywords.Common.Min(_maxrecords,_cur.getRowCount()));
 }else {
_limit = _cur.getRowCount();
 };
step9 = 1;
limit9 = (int) (_limit-1);
_i = (int) (0) ;
for (;_i <= limit9 ;_i = _i + step9 ) {
_cur.setPosition(_i);
_mp = new anywheresoftware.b4a.objects.collections.Map();
_mp.Initialize();
step13 = 1;
limit13 = (int) (_cur.getColumnCount()-1);
_ii = (int) (0) ;
for (;_ii <= limit13 ;_ii = _ii + step13 ) {
// The type for column _ii is looked up by position, so a _types list shorter than the column count
// fails; an unknown type name is logged and that column is left out of the row's map.
switch (BA.switchObjectToInt(_types.Get(_ii),_db_text,_db_integer,_db_real)) {
case 0: {
_mp.Put((Object)(_cur.GetColumnName(_ii)),(Object)(_cur.GetString2(_ii)));
 break; }
case 1: {
_mp.Put((Object)(_cur.GetColumnName(_ii)),(Object)(_cur.GetLong2(_ii)));
 break; }
case 2: {
_mp.Put((Object)(_cur.GetColumnName(_ii)),(Object)(_cur.GetDouble2(_ii)));
 break; }
default: {
anywheresoftware.b4a.keywords.Common.LogImpl("08847385","Invalid type: "+BA.ObjectToString(_types.Get(_ii)),0);
 break; }
}
;
 }
;
// The raw java.util.Map is stored, not the wrapper, so the list holds plain collections.
_records.Add((Object)(_mp.getObject()));
 }
;
_cur.Close();
_res = new anywheresoftware.b4a.objects.collections.Map();
_res.Initialize();
_res.Put((Object)("root"),(Object)(_records.getObject()));
return _res;
}
/**
 * Clears the ListView and adds one item per query row, using the first column as the text and,
 * when _twolines is set, the second column as the second line. The whole row array is attached as
 * each item's return value.
 */
public static String  _executelistview(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _query,String[] _args,int _maxrecords,anywheresoftware.b4a.objects.ListViewWrapper _list,boolean _twolines) throws Exception{
anywheresoftware.b4a.objects.collections.List _records = null;
String[] _item = null;
int _i = 0;
int step6;
int limit6;
_list.Clear();
_records = new anywheresoftware.b4a.objects.collections.List();
_records = _executememorytable(_ba,_sql1,_query,_args,_maxrecords);
// A zero-length placeholder; each loop pass replaces it with the row array from
// _executememorytable.
_item = new String[(int) (0)];
java.util.Arrays.fill(_item,"");
step6 = 1;
limit6 = (int) (_records.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
_item = (String[])(_records.Get(_i));
if (_twolines) { 
// Two-line mode reads index 1, so the query must return at least two columns.
_list.AddTwoLines2(BA.ObjectToCharSequence(_item[(int) (0)]),BA.ObjectToCharSequence(_item[(int) (1)]),(Object)(_item));
 }else {
_list.AddSingleLine2(BA.ObjectToCharSequence(_item[(int) (0)]),(Object)(_item));
 };
 }
;
return "";
}
/**
 * Returns the first result row as a map from lower-cased column name to its string value, closing
 * the cursor before returning.
 */
public static anywheresoftware.b4a.objects.collections.Map  _executemap(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _query,String[] _args) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
anywheresoftware.b4a.objects.collections.Map _mp = null;
int _i = 0;
int step7;
int limit7;
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
if (_args!= null) { 
_cur.setObject((android.database.Cursor)(_sql1.ExecQuery2(_query,_args)));
 }else {
_cur.setObject((android.database.Cursor)(_sql1.ExecQuery(_query)));
 };
anywheresoftware.b4a.keywords.Common.LogImpl("08650759","ExecuteMap: "+_query,0);
// With no rows the result is an uninitialized map, so callers test IsInitialized rather than
// getting an empty map.
if (_cur.getRowCount()==0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("08650761","No records found.",0);
_cur.Close();
 // Uninitialized map wrapper
return (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(anywheresoftware.b4a.keywords.Common.Null));
 };
_mp = new anywheresoftware.b4a.objects.collections.Map();
_mp.Initialize();
_cur.setPosition((int) (0));
step7 = 1;
limit7 = (int) (_cur.getColumnCount()-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
// Lower-casing the names means callers look up "recid" for a column named RecId.
_mp.Put((Object)(_cur.GetColumnName(_i).toLowerCase()),(Object)(_cur.GetString2(_i)));
 }
;
_cur.Close();
return _mp;
}
/**
 * Loads up to _maxrecords rows (all when 0 or less) into a list, where each row is a String array
 * with one entry per column, read with GetString2 regardless of the column's type. The list and
 * spinner helpers build on it.
 */
public static anywheresoftware.b4a.objects.collections.List  _executememorytable(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _query,String[] _args,int _maxrecords) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
anywheresoftware.b4a.objects.collections.List _records = null;
int _limit = 0;
String[] _row = null;
int _i = 0;
int step9;
int limit9;
int _j = 0;
int step14;
int limit14;
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
if (_args!= null) { 
_cur.setObject((android.database.Cursor)(_sql1.ExecQuery2(_query,_args)));
 }else {
_cur.setObject((android.database.Cursor)(_sql1.ExecQuery(_query)));
 };
anywheresoftware.b4a.keywords.Common.LogImpl("08585223","ExecuteMemoryTable: "+_query,0);
_records = new anywheresoftware.b4a.objects.collections.List();
_records.Initialize();
_limit = 0;
if (_maxrecords>0) { 
_limit = (int) (anywheresoftware.b4a.keywords.Common.Min(_maxrecords,_cur.getRowCount()));
 }else {
_limit = _cur.getRowCount();
 };
step9 = 1;
limit9 = (int) (_limit-1);
_i = (int) (0) ;
for (;_i <= limit9 ;_i = _i + step9 ) {
_cur.setPosition(_i);
// A new array is made for each row because the list keeps a reference to every array it is given.
_row = new String[_cur.getColumnCount()];
java.util.Arrays.fill(_row,"");
step14 = 1;
limit14 = (int) (_cur.getColumnCount()-1);
_j = (int) (0) ;
for (;_j <= limit14 ;_j = _j + step14 ) {
_row[_j] = _cur.GetString2(_j);
 }
;
_records.Add((Object)(_row));
 }
;
_cur.Close();
return _records;
}
/**
 * Clears the spinner and adds the first column of each row from _executememorytable, in query
 * order.
 */
public static String  _executespinner(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _query,String[] _args,int _maxrecords,anywheresoftware.b4a.objects.SpinnerWrapper _spn) throws Exception{
anywheresoftware.b4a.objects.collections.List _records = null;
String[] _item = null;
int _i = 0;
int step6;
int limit6;
_spn.Clear();
_records = new anywheresoftware.b4a.objects.collections.List();
_records = _executememorytable(_ba,_sql1,_query,_args,_maxrecords);
_item = new String[(int) (0)];
java.util.Arrays.fill(_item,"");
step6 = 1;
limit6 = (int) (_records.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
_item = (String[])(_records.Get(_i));
_spn.Add(_item[(int) (0)]);
 }
;
return "";
}
/**
 * Runs the query on the starter's shared connection and builds XML with a tab root and one row
 * element per record, whose children are named after the columns. Text is escaped with _fmsgxml,
 * integers go through _cstr and reals through NumberToString, chosen by _types in column order.
 */
public static String  _executexml(anywheresoftware.b4a.BA _ba,String _query,anywheresoftware.b4a.objects.collections.List _types) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
String _xml = "";
int _i = 0;
int step6;
int limit6;
int _j = 0;
int step9;
int limit9;
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cur = _fnopenrecset(_ba,_query);
anywheresoftware.b4a.keywords.Common.LogImpl("09961478","ExecuteXml: "+_query,0);
_xml = "";
step6 = 1;
limit6 = (int) (_cur.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
_cur.setPosition(_i);
_xml = _xml+"<row>"+anywheresoftware.b4a.keywords.Common.CRLF;
step9 = 1;
limit9 = (int) (_cur.getColumnCount()-1);
_j = (int) (0) ;
for (;_j <= limit9 ;_j = _j + step9 ) {
switch (BA.switchObjectToInt(_types.Get(_j),_db_text,_db_integer,_db_real)) {
case 0: {
// Only text columns are escaped; a row with Id 5 (INTEGER) and Name "a&b" (TEXT) gives "<row>",
// "<Id>5</Id>", "<Name>a&amp;b</Name>", each followed by CRLF.
_xml = _xml+"<"+_cur.GetColumnName(_j)+">"+_fmsgxml(_ba,_cur.GetString2(_j))+"</"+_cur.GetColumnName(_j)+">"+anywheresoftware.b4a.keywords.Common.CRLF;
 break; }
case 1: {
_xml = _xml+"<"+_cur.GetColumnName(_j)+">"+_cstr(_ba,_cur.GetLong2(_j))+"</"+_cur.GetColumnName(_j)+">"+anywheresoftware.b4a.keywords.Common.CRLF;
 break; }
case 2: {
_xml = _xml+"<"+_cur.GetColumnName(_j)+">"+BA.NumberToString(_cur.GetDouble2(_j))+"</"+_cur.GetColumnName(_j)+">"+anywheresoftware.b4a.keywords.Common.CRLF;
 break; }
default: {
anywheresoftware.b4a.keywords.Common.LogImpl("09961493","Invalid type: "+BA.ObjectToString(_types.Get(_j)),0);
 break; }
}
;
 }
;
_xml = _xml+"</row>"+anywheresoftware.b4a.keywords.Common.CRLF;
 }
;
_xml = "<tab>"+_xml+"</tab>";
_cur.Close();
return _xml;
}
/**
 * Wraps text as an SQL string literal by doubling each single quote, so O'Hara becomes 'O''Hara'
 * and can be inserted into a statement without breaking it.
 */
public static String  _fmsg(anywheresoftware.b4a.BA _ba,String _input) throws Exception{
return "'"+_input.replace("'","''")+"'";
}
/**
 * Like _fmsg but each single quote becomes four, so O'Hara becomes 'O''''Hara'.
 */
public static String  _fmsgurl(anywheresoftware.b4a.BA _ba,String _input) throws Exception{
return "'"+_input.replace("'","''''")+"'";
}
/**
 * Escapes &, <, > and ' as XML entities; null is returned as null, and blank or all-space text is
 * returned unchanged.
 */
public static String  _fmsgxml(anywheresoftware.b4a.BA _ba,String _input) throws Exception{
if (_input== null) { 
return _input;};
// Any exception during escaping is logged, and the input as it stood at that point is returned.
try { if (_input.trim().length()>0) { 
// & is replaced first so the entities added below are not escaped a second time. For example a<b&c
// becomes a&lt;b&amp;c.
_input = _input.replace("&","&amp;");
_input = _input.replace("<","&lt;");
_input = _input.replace(">","&gt;");
_input = _input.replace("'","&apos;");
 };
 } 
       catch (Exception e7) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e7);
anywheresoftware.b4a.keywords.Common.LogImpl("010027030",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
 };
return _input;
}
/**
 * Runs one non-query statement inside its own transaction and returns true on success; on failure
 * it shows the error in a toast, logs it and returns false instead of throwing.
 */
public static boolean  _fnexecutequery(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql,String _query) throws Exception{
boolean _bexecute = false;
_sql.BeginTransaction();
_bexecute = anywheresoftware.b4a.keywords.Common.True;
try { _sql.ExecNonQuery(_query);
_sql.TransactionSuccessful();
anywheresoftware.b4a.keywords.Common.LogImpl("09175047","ExecuteQuery: "+_query,0);
 } 
       catch (Exception e6) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e6);
_bexecute = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage()),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("09175050",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
 };
// EndTransaction runs on both paths; when TransactionSuccessful was not reached it discards the
// failed statement's changes.
_sql.EndTransaction();
return _bexecute;
}
/**
 * Runs the query on the shared connection and returns the first column of the first row as text.
 * When _bintchar is set the value is read as a long, so 12 gives "12" and no rows gives "0";
 * otherwise no rows gives "".
 */
public static String  _fngetfieldvalue(anywheresoftware.b4a.BA _ba,String _strquery,boolean _bintchar) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _curquery = null;
_curquery = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curquery.setObject((android.database.Cursor)(mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ .ExecQuery(_strquery)));
 // bIntChar selects a numeric result, otherwise the value is read as text
try {
if (_curquery.getRowCount()==0) { 
if (_bintchar) { 
return BA.NumberToString(0);
 }else {
return "";
 }
 };
// The cursor is closed by the finally block after the return value has been read.
_curquery.setPosition((int) (0));
if (_bintchar) { 
return BA.NumberToString(_curquery.GetLong2((int) (0)));
 }else {
return _curquery.GetString2((int) (0));
 }
} finally {_curquery.Close();}
}
/**
 * Runs the query on the starter's shared connection and returns the open cursor, already on row 0
 * when there is one; the caller owns the cursor and must close it.
 */
public static anywheresoftware.b4a.sql.SQL.CursorWrapper  _fnopenrecset(anywheresoftware.b4a.BA _ba,String _query) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _curquery = null;
_curquery = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curquery.setObject((android.database.Cursor)(mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ .ExecQuery(_query)));
anywheresoftware.b4a.keywords.Common.LogImpl("09895939","FnOpenRecSet: "+_query,0);
if (_curquery.getRowCount()>0) { 
_curquery.setPosition((int) (0));};
return _curquery;
}
/**
 * True when the query returns at least one row; the cursor is closed before the result goes back.
 */
public static boolean  _fnqueryok(anywheresoftware.b4a.BA _ba,String _query) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _curquery = null;
_curquery = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curquery.setObject((android.database.Cursor)(mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ .ExecQuery(_query)));
try {
return ((_curquery.getRowCount()>0));
} finally {_curquery.Close();}
}
/**
 * Uses the app's default external folder from RuntimePermissions when external storage is
 * writable, and falls back to internal storage otherwise.
 */
public static String  _getdbfolder(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
return _rp.GetSafeDirDefaultExternal("");
 }else {
return anywheresoftware.b4a.keywords.Common.File.getDirInternal();
 }
}
/**
 * Returns the schema version stored in the DBVersion table. When that table is missing,
 * _forceversion creates it with one row holding 1 and returns 1; without it the result is 0.
 */
public static int  _getdbversion(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,boolean _forceversion) throws Exception{
int _curdbver = 0;
int _count = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
// ExecQuerySingleResult returns text, so the count is parsed back to a number before it is
// compared.
_count = (int)(Double.parseDouble(_sql1.ExecQuerySingleResult("SELECT count(*) FROM sqlite_master WHERE Type='table' AND name='DBVersion'")));
// This starting value of 1 is what the forced-creation branch returns, matching the row it
// inserts.
_curdbver = (int) (1);
if (_count>0) { 
_curdbver = (int)(Double.parseDouble(_sql1.ExecQuerySingleResult("SELECT version FROM DBVersion")));
 }else if(_forceversion) { 
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("version"),(Object)(_db_integer));
_createtable(_ba,_sql1,"DBVersion",_m,"version",anywheresoftware.b4a.keywords.Common.False);
_sql1.ExecNonQuery("INSERT INTO DBVersion VALUES (1)");
 }else {
// Reporting 0 for a database with no version table makes _checkforupgradedb run every step from 1.
_curdbver = (int) (0);
 };
return _curdbver;
}
/**
 * Queues a request for later by inserting an UpdateJobs row with JobDone 0, with both strings
 * quoted by _fmsg and committed through _fnexecutequery.
 */
public static String  _insertintoupdatelater(anywheresoftware.b4a.BA _ba,String _surlquery,String _smsg) throws Exception{
_fnexecutequery(_ba,mostCurrent._starter._sql /*anywheresoftware.b4a.sql.SQL*/ ,"INSERT INTO UpdateJobs(JobDone,sUrlQuery,sMsg) VALUES(0,"+_fmsg(_ba,_surlquery)+","+_fmsg(_ba,_smsg)+")");
return "";
}
/**
 * Inserts each map in the list as a row, with its keys as column names and its values bound as
 * parameters, all in one transaction. If any insert throws, the error is toasted and logged, and
 * ending the transaction without marking it successful discards every row inserted so far.
 */
public static String  _insertmaps(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _table,anywheresoftware.b4a.objects.collections.List _list) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sbfields = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sbvalues = null;
int _iitem = 0;
int step6;
int limit6;
anywheresoftware.b4a.objects.collections.List _args = null;
anywheresoftware.b4a.objects.collections.Map _mfields = null;
int _ifield = 0;
int step14;
int limit14;
String _key = "";
Object _value = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sbfields = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sbvalues = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
// Only the first two items are compared, so the same map object reused at another position is not
// caught by this check.
if (_list.getSize()>1 && _list.Get((int) (0)).equals(_list.Get((int) (1)))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("08388612","Same Map found twice in list. Each item in the list should include a different map object.",0);
return "";
 };
_sql1.BeginTransaction();
try { step6 = 1;
limit6 = (int) (_list.getSize()-1);
_iitem = (int) (0) ;
for (;_iitem <= limit6 ;_iitem = _iitem + step6 ) {
_sb.Initialize();
_sbfields.Initialize();
_sbvalues.Initialize();
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
_sb.Append("INSERT INTO ["+_table+"] (");
_mfields = new anywheresoftware.b4a.objects.collections.Map();
// The list items are raw maps, so each one is wrapped here to read its keys and values by
// position.
_mfields.setObject((java.util.Map)(_list.Get(_iitem)));
step14 = 1;
limit14 = (int) (_mfields.getSize()-1);
_ifield = (int) (0) ;
for (;_ifield <= limit14 ;_ifield = _ifield + step14 ) {
_key = BA.ObjectToString(_mfields.GetKeyAt(_ifield));
_value = _mfields.GetValueAt(_ifield);
if (_ifield>0) { 
_sbfields.Append(", ");
_sbvalues.Append(", ");
 };
_sbfields.Append("["+_key+"]");
_sbvalues.Append("?");
_args.Add(_value);
 }
;
// Each item gets its own statement, so maps with different keys insert different columns; {A: 1,
// B: "x"} gives "INSERT INTO [T] ([A], [B]) VALUES (?, ?)".
_sb.Append(_sbfields.ToString()).Append(") VALUES (").Append(_sbvalues.ToString()).Append(")");
// Only the first statement is logged, along with the total count, so large lists don't flood the
// log.
if (_iitem==0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("08388640","InsertMaps (first query out of "+BA.NumberToString(_list.getSize())+"): "+_sb.ToString(),0);
 };
_sql1.ExecNonQuery2(_sb.ToString(),_args);
 }
;
_sql1.TransactionSuccessful();
 } 
       catch (Exception e30) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e30);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage()),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("08388646",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
 };
_sql1.EndTransaction();
return "";
}
/**
 * Handles a finished HTTP job. On success it shows a translated toast for the two known job names
 * and nothing for any other name. On failure it shows an async message box. In both cases it then
 * releases the job and hides the progress dialog.
 */
public static String  _jobdone(anywheresoftware.b4a.BA _ba,bina.Logistic.httpjob _job) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
if (_job._success) { 
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
// The response text is passed to a JSON parser, but nothing in this routine reads from the parser.
_parser.Initialize(_job._getstring());
switch (BA.switchObjectToInt(_job._jobname,"UpdateJobArrived","UpdateJobDone")) {
case 0: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._modfunc._translate(_ba,"שעת הגעה עודכנה בהצלחה!")),anywheresoftware.b4a.keywords.Common.True);
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._modfunc._translate(_ba,"שעת סיום עודכנה בהצלחה!")),anywheresoftware.b4a.keywords.Common.True);
 break; }
}
;
 }else 
{ anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence(mostCurrent._modfunc._translate(_ba,"הייבוא נכשל בדוק חיבור לאינטרנט, או נסה שוב במועד מאוחר יותר!")),BA.ObjectToCharSequence("לוגיסטיקה"),mostCurrent._modfunc._translate(_ba,"אישור"),mostCurrent._modfunc._translate(_ba,""),"",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),_ba.processBA == null ? _ba : _ba.processBA,anywheresoftware.b4a.keywords.Common.True);
 };
_job._release();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
/**
 * Assigns the module's globals; the type names must be set before any table is created or any
 * _types list is compared.
 */
public static String  _process_globals() throws Exception{
_db_real = "REAL";
_db_integer = "INTEGER";
_db_blob = "BLOB";
_db_text = "TEXT";
_htmlcss = "\n"+"\t\ttable {width: 100%;border: 1px solid #cef;text-align: left; }\n"+"\t\tth { font-weight: bold;\tbackground-color: #acf;\tborder-bottom: 1px solid #cef; }\n"+"\t\ttd,th {\tpadding: 4px 5px; }\n"+"\t\t.odd {background-color: #def; } \n"+"\t\t.odd td {border-bottom: 1px solid #cef; }\n"+"\t\ta { text-decoration:none; color: #000;}";
return "";
}
/**
 * Sets the version column in every row of DBVersion; _getdbversion only ever inserts one row
 * there.
 */
public static String  _setdbversion(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,int _version) throws Exception{
_sql1.ExecNonQuery2("UPDATE DBVersion set version = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_version)}));
return "";
}
/**
 * Sends an update for the Jobs row _irecid as a POST to the starter's server URL, with a 30 second
 * timeout. The credentials prepended to the message are the starter's user id and password unless
 * the row holds link credentials.
 */
public static String  _updatejob(anywheresoftware.b4a.BA _ba,String _jobname,String _skarovid,String _surlquery,String _smasage,Object _wj,long _irecid) throws Exception{
String _susername = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _curuserquery = null;
bina.Logistic.httpjob _job = null;
 // Fails early on a null message
_smasage.length();
_job = new bina.Logistic.httpjob();
_job._initialize(_ba.processBA == null ? _ba : _ba.processBA,_jobname,_wj);
_curuserquery = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Default credentials take the form id,'password'; user 7 with password ab gives 7,'ab'.
_susername = _cstr(_ba,mostCurrent._starter._iuserid )+","+_fmsg(_ba,mostCurrent._starter._suserpass /*String*/ );
// A row with a positive LinkUser_Alpha replaces the default credentials with that user's id and
// password.
_curuserquery = _fnopenrecset(_ba,("select LinkUser_Alpha,LinkUser_Alpha_Pass from Jobs where IFNULL(LinkUser_Alpha,0) > 0 AND  RecId = "+BA.NumberToString(_irecid)));
if (_curuserquery.getRowCount()>0) { 
_curuserquery.setPosition((int) (0));
_susername = _cstr(_ba,_curuserquery.GetLong("LinkUser_Alpha"))+","+_fmsg(_ba,_curuserquery.GetString("LinkUser_Alpha_Pass"));
 };
_curuserquery.Close();
// This runs after the Alpha lookup, so when both link users are positive the Beta credentials are
// the ones sent.
_curuserquery = _fnopenrecset(_ba,("select LinkUser_Beta,LinkUser_Beta_Pass from Jobs where IFNULL(LinkUser_Beta,0) > 0 AND  RecId = "+BA.NumberToString(_irecid)));
if (_curuserquery.getRowCount()>0) { 
_curuserquery.setPosition((int) (0));
_susername = _cstr(_ba,_curuserquery.GetLong("LinkUser_Beta"))+","+_fmsg(_ba,_curuserquery.GetString("LinkUser_Beta_Pass"));
 };
_curuserquery.Close();
 // Prefix the user credentials to the message
_smasage = (_susername+_smasage);
// The request body is the query prefix, then the credentials, then the caller's message.
_surlquery = _surlquery+_smasage;
// The full body is kept as the job's tag, so whoever receives the finished job can read what was
// sent.
_job._tag = (Object)(_surlquery);
_job._poststring(mostCurrent._starter._serverurl ,_surlquery);
// TicksPerSecond is 1000, so the timeout is 30000 ms.
_job._getrequest().setTimeout((int) (anywheresoftware.b4a.keywords.DateTime.TicksPerSecond*30));
return "";
}
/**
 * Same request building as _updatejob, but the job reports to the starter service and the caller
 * sets the timeout.
 */
public static String  _updatejobstarter(anywheresoftware.b4a.BA _ba,String _jobname,String _skarovid,String _surlquery,String _smasage,int _timeoutsec,long _irecid) throws Exception{
String _susername = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _curuserquery = null;
bina.Logistic.httpjob _job = null;
 // Fails early on a null message
_smasage.length();
// Timeouts under 30 seconds are raised to 30, so 10 becomes 30 (30000 ms) while 45 stays 45 (45000
// ms).
if (_timeoutsec<30) { 
_timeoutsec = (int) (30);};
_job = new bina.Logistic.httpjob();
_job._initialize(_ba.processBA == null ? _ba : _ba.processBA,_jobname,bina.Logistic.starter.getObject());
_curuserquery = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_susername = _cstr(_ba,mostCurrent._starter._iuserid )+","+_fmsg(_ba,mostCurrent._starter._suserpass /*String*/ );
_curuserquery = _fnopenrecset(_ba,("select LinkUser_Alpha,LinkUser_Alpha_Pass from Jobs where IFNULL(LinkUser_Alpha,0) > 0 AND  RecId = "+BA.NumberToString(_irecid)));
if (_curuserquery.getRowCount()>0) { 
_curuserquery.setPosition((int) (0));
_susername = _cstr(_ba,_curuserquery.GetLong("LinkUser_Alpha"))+","+_fmsg(_ba,_curuserquery.GetString("LinkUser_Alpha_Pass"));
 };
_curuserquery.Close();
_curuserquery = _fnopenrecset(_ba,("select LinkUser_Beta,LinkUser_Beta_Pass from Jobs where IFNULL(LinkUser_Beta,0) > 0 AND  RecId = "+BA.NumberToString(_irecid)));
if (_curuserquery.getRowCount()>0) { 
_curuserquery.setPosition((int) (0));
_susername = _cstr(_ba,_curuserquery.GetLong("LinkUser_Beta"))+","+_fmsg(_ba,_curuserquery.GetString("LinkUser_Beta_Pass"));
 };
_curuserquery.Close();
 // Prefix the user credentials to the message
_smasage = (_susername+_smasage);
_surlquery = _surlquery+_smasage;
_job._tag = (Object)(_surlquery);
_job._poststring(mostCurrent._starter._serverurl ,_surlquery);
_job._getrequest().setTimeout((int) (_timeoutsec*1000L));
return "";
}
/**
 * Sets one column to _value in every row that matches all the equality pairs in the map, with all
 * values bound as parameters. An empty condition map is logged and nothing is run.
 */
public static String  _updaterecord(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _table,String _field,Object _value,anywheresoftware.b4a.objects.collections.Map _wherefieldequals) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.objects.collections.List _args = null;
int _i = 0;
int step11;
int limit11;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("UPDATE [").Append(_table).Append("] SET [").Append(_field).Append("] = ? WHERE ");
if (_wherefieldequals.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("08454150","WhereFieldEquals map empty!",0);
return "";
 };
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
// The new value is added first because its ? comes before the WHERE placeholders in the statement.
_args.Add(_value);
step11 = 1;
limit11 = (int) (_wherefieldequals.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit11 ;_i = _i + step11 ) {
if (_i>0) { 
_sb.Append(" AND ");};
_sb.Append("[").Append(BA.ObjectToString(_wherefieldequals.GetKeyAt(_i))).Append("] = ?");
_args.Add(_wherefieldequals.GetValueAt(_i));
 }
;
anywheresoftware.b4a.keywords.Common.LogImpl("08454161","UpdateRecord: "+_sb.ToString(),0);
_sql1.ExecNonQuery2(_sb.ToString(),_args);
return "";
}
/**
 * Sets several columns at once on the rows that match all the condition pairs. It returns without
 * running anything when either map is empty, since that would leave a bare SET or WHERE.
 */
public static String  _updaterecord2(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _table,anywheresoftware.b4a.objects.collections.Map _fields,anywheresoftware.b4a.objects.collections.Map _wherefieldequals) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.objects.collections.List _args = null;
int _i = 0;
int step13;
int limit13;
if (_wherefieldequals.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("08519682","WhereFieldEquals map empty!",0);
return "";
 };
if (_fields.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("08519686","Fields empty",0);
return "";
 };
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("UPDATE [").Append(_table).Append("] SET ");
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
step13 = 1;
limit13 = (int) (_fields.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit13 ;_i = _i + step13 ) {
// Every assignment but the last gets a trailing comma; {a: 1, b: 2} gives "[a]=?,[b]=?".
if (_i!=_fields.getSize()-1) { 
_sb.Append("[").Append(BA.ObjectToString(_fields.GetKeyAt(_i))).Append("]=?,");
 }else {
_sb.Append("[").Append(BA.ObjectToString(_fields.GetKeyAt(_i))).Append("]=?");
 };
_args.Add(_fields.GetValueAt(_i));
 }
;
_sb.Append(" WHERE ");
{
final int step26 = 1;
final int limit26 = (int) (_wherefieldequals.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit26 ;_i = _i + step26 ) {
if (_i>0) { 
_sb.Append(" AND ");};
_sb.Append("[").Append(BA.ObjectToString(_wherefieldequals.GetKeyAt(_i))).Append("] = ?");
// Condition values follow the field values in the args list, so fields {a: 1, b: 2} and condition
// {id: 9} bind [1, 2, 9] to "UPDATE [T] SET [a]=?,[b]=? WHERE [id] = ?".
_args.Add(_wherefieldequals.GetValueAt(_i));
 }
};
anywheresoftware.b4a.keywords.Common.LogImpl("08519711","UpdateRecord: "+_sb.ToString(),0);
_sql1.ExecNonQuery2(_sb.ToString(),_args);
return "";
}
}
