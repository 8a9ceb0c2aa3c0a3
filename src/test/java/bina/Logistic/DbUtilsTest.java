/*
 * Tests dbutils against test.db in the app's external folder. openDatabase opens the file through
 * starter._sql, drops T and DBVersion and recreates T with RecId as its key. Each test therefore
 * starts with an empty T and no version table, and checks its results through SQL or the objects
 * returned.
 */
package bina.Logistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 7 and 8: the table helpers and the query results, on a real database in the app's folder. */
@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {
	private BA ba;

	@Before
	public void openDatabase() throws Exception {
		AppHost host = new AppHost();
		// A BA for the dbutils module, which every helper takes as its first argument.
		ba = new BA(host.app, null, null, "bina.Logistic", "bina.Logistic.dbutils");
		starter._sql.Initialize(starter._rp.GetSafeDirDefaultExternal(""), "test.db", true);
		dbutils._droptable(ba, starter._sql, "T");
		dbutils._droptable(ba, starter._sql, "DBVersion");
		// The inserts below leave RecId out, so the table assigns it and ORDER BY RecId returns
		// rows in insertion order.
		dbutils._createtable(ba, starter._sql, "T", Common.createMap(new Object[] {"RecId", "INTEGER", "Name", "TEXT", "Qty", "INTEGER"}), "RecId", true);
	}

	private static Map row(Object... kv) {
		return Common.createMap(kv);
	}

	@Test
	public void tableHelpers() throws Exception {
		List maps = new List();
		maps.Initialize();
		// The apostrophe must survive the insert, and the row is read back unchanged below.
		maps.Add(row("Name", "a'b", "Qty", 2).getObject());
		maps.Add(row("Name", "c", "Qty", 5).getObject());
		dbutils._insertmaps(ba, starter._sql, "T", maps);
		// Trace: row c gets Qty 7, then the row with Qty 7 gets Name d. The delete and the update
		// with an empty where map change nothing, which leaves a'b|2 and d|7.
		dbutils._updaterecord2(ba, starter._sql, "T", row("Qty", 7), row("Name", "c"));
		dbutils._updaterecord(ba, starter._sql, "T", "Name", "d", row("Qty", 7));
		dbutils._deleterecord(ba, starter._sql, "T", row());
		dbutils._updaterecord2(ba, starter._sql, "T", row("Qty", 9), row());
		// Each row comes back as a String[] of column texts; with 0 as the last argument both rows
		// are returned.
		List rows = dbutils._executememorytable(ba, starter._sql, "SELECT Name, Qty FROM T ORDER BY RecId", null, 0);
		assertEquals(2, rows.getSize());
		assertEquals("a'b|2", String.join("|", (String[]) rows.Get(0)));
		assertEquals("d|7", String.join("|", (String[]) rows.Get(1)));
		dbutils._deleterecord(ba, starter._sql, "T", row("Name", "d"));
		assertEquals("1", starter._sql.ExecQuerySingleResult("SELECT count(*) FROM T"));
	}

	@Test
	public void insertMapsIsOneTransaction() throws Exception {
		List maps = new List();
		maps.Initialize();
		maps.Add(row("Name", "x").getObject());
		maps.Add(row("NoSuchColumn", "y").getObject());
		// The second map names a column that T lacks, and the first row is missing afterwards too,
		// so all the inserts share one transaction that is rolled back.
		dbutils._insertmaps(ba, starter._sql, "T", maps);
		assertEquals("0", starter._sql.ExecQuerySingleResult("SELECT count(*) FROM T"));
	}

	@Test
	public void queryResults() throws Exception {
		dbutils._fnexecutequery(ba, starter._sql, "INSERT INTO T(Name, Qty) VALUES('a<b', 3)");
		dbutils._fnexecutequery(ba, starter._sql, "INSERT INTO T(Name, Qty) VALUES('c', 4)");
		String q = "SELECT Name, Qty FROM T ORDER BY RecId";
		// Reads only the first row, keyed by lower-case column names.
		assertEquals("{name=a<b, qty=3}", dbutils._executemap(ba, starter._sql, q, null).getObject().toString());
		List types = Common.ArrayToList(new Object[] {"TEXT", "INTEGER"});
		assertEquals("{root=[{Name=a<b, Qty=3}, {Name=c, Qty=4}]}", dbutils._executejson(ba, starter._sql, q, null, 0, types).getObject().toString());
		// A limit of 1 keeps only the first row, and the HTML leaves "<" as it is, whereas
		// _executexml below escapes it as &lt;.
		String html = dbutils._executehtml(ba, starter._sql, q, null, 1, false);
		assertTrue(html.contains("<th>Name</th><th>Qty</th>") && html.contains("<tr><td>a<b</td><td>3</td></tr>") && !html.contains(">c<"));
		assertEquals("<tab><row>\n<Name>a&lt;b</Name>\n<Qty>3</Qty>\n</row>\n<row>\n<Name>c</Name>\n<Qty>4</Qty>\n</row>\n</tab>", dbutils._executexml(ba, q, types));
		ListViewWrapper lv = new ListViewWrapper();
		lv.Initialize(ba, "");
		dbutils._executelistview(ba, starter._sql, q, null, 0, lv, true);
		assertEquals("c|4", String.join("|", (String[]) lv.getObject().getAdapter().getItem(1)));
		SpinnerWrapper spinner = new SpinnerWrapper();
		spinner.Initialize(ba, "");
		// With a limit of 1, the spinner gets only the first column of the first row.
		dbutils._executespinner(ba, starter._sql, q, null, 1, spinner);
		assertEquals(1, spinner.getObject().getAdapter().getCount());
		assertEquals("a<b", spinner.getObject().getAdapter().getItem(0));
		assertEquals("4", dbutils._fngetfieldvalue(ba, "SELECT Qty FROM T WHERE Name = 'c'", true));
		// A query that finds no row gives "0", not an empty string.
		assertEquals("0", dbutils._fngetfieldvalue(ba, "SELECT Qty FROM T WHERE Name = 'z'", true));
		assertTrue(dbutils._fnqueryok(ba, q));
		assertEquals(false, dbutils._fnexecutequery(ba, starter._sql, "INSERT INTO Nowhere VALUES(1)"));
		// With no DBVersion table the version reads 0; passing true gives 1 instead, and
		// _setdbversion stores the value read afterwards.
		assertEquals(0, dbutils._getdbversion(ba, starter._sql, false));
		assertEquals(1, dbutils._getdbversion(ba, starter._sql, true));
		dbutils._setdbversion(ba, starter._sql, 4);
		assertEquals(4, dbutils._getdbversion(ba, starter._sql, false));
	}
}
