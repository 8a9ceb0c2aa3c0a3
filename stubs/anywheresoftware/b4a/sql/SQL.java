// Stand-in for the runtime library's SQL (anywheresoftware.b4a.sql): one SQLite database file opened
// with Android's SQLiteDatabase; CursorWrapper reads the rows of a query.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class SQL {
	private SQLiteDatabase db;

	/** Opens dir/fileName for reading and writing; creates the file when missing and createIfNecessary. */
	public void Initialize(String dir, String fileName, boolean createIfNecessary) {
		String path = new java.io.File(dir, fileName).getPath();
		int flags = SQLiteDatabase.OPEN_READWRITE;
		if (createIfNecessary)
			flags |= SQLiteDatabase.CREATE_IF_NECESSARY;
		db = SQLiteDatabase.openDatabase(path, null, flags);
	}

	private SQLiteDatabase db() {
		if (db == null)
			throw new RuntimeException("SQL should first be initialized.");
		return db;
	}

	/** Runs one statement that returns no rows. */
	public void ExecNonQuery(String query) {
		db().execSQL(query);
	}

	/**
	 * Runs one statement with its ? placeholders bound, in order, to the list's values by their Java
	 * type: null, whole numbers as integers, other numbers as reals, byte[] as a blob, anything else
	 * as text.
	 */
	public void ExecNonQuery2(String query, List args) {
		SQLiteStatement statement = db().compileStatement(query);
		try {
			java.util.List<Object> values = args.getObject();
			for (int i = 0; i < values.size(); i++)
				bind(statement, i + 1, values.get(i));
			statement.execute();
		} finally {
			statement.close();
		}
	}

	private static void bind(SQLiteStatement statement, int index, Object value) {
		if (value == null)
			statement.bindNull(index);
		else if (value instanceof Double || value instanceof Float)
			statement.bindDouble(index, ((Number) value).doubleValue());
		else if (value instanceof Number)
			statement.bindLong(index, ((Number) value).longValue());
		else if (value instanceof byte[])
			statement.bindBlob(index, (byte[]) value);
		else
			statement.bindString(index, String.valueOf(value));
	}

	/** The rows of the query; the caller wraps the cursor in a CursorWrapper and closes it. */
	public Cursor ExecQuery(String query) {
		return db().rawQuery(query, null);
	}

	/** Like ExecQuery, with the ? placeholders bound to the strings in order. */
	public Cursor ExecQuery2(String query, String[] args) {
		return db().rawQuery(query, args);
	}

	/** The first column of the first row as text; null when the query returns no row (or the value is NULL). */
	public String ExecQuerySingleResult(String query) {
		Cursor cursor = db().rawQuery(query, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public void BeginTransaction() {
		db().beginTransaction();
	}

	/** Marks the current transaction to be committed by EndTransaction (else it is rolled back). */
	public void TransactionSuccessful() {
		db().setTransactionSuccessful();
	}

	public void EndTransaction() {
		db().endTransaction();
	}

	/** The rows of a query; read the current row (chosen with setPosition) by column name or index. */
	public static class CursorWrapper extends AbsObjectWrapper<Cursor> {

		public int getRowCount() {
			return getObject().getCount();
		}

		public int getColumnCount() {
			return getObject().getColumnCount();
		}

		/** Moves to the row at this index (0 is the first). */
		public void setPosition(int row) {
			getObject().moveToPosition(row);
		}

		public String GetColumnName(int index) {
			return getObject().getColumnName(index);
		}

		/** The value as text; null when it is NULL. */
		public String GetString(String column) {
			return GetString2(index(column));
		}

		public String GetString2(int index) {
			return getObject().getString(index);
		}

		/** The value as a whole number; 0 when it is NULL. */
		public long GetLong(String column) {
			return GetLong2(index(column));
		}

		public long GetLong2(int index) {
			return getObject().getLong(index);
		}

		/** The value as a whole number; 0 when it is NULL. */
		public int GetInt(String column) {
			return getObject().getInt(index(column));
		}

		/** The value as a real; 0 when it is NULL. */
		public double GetDouble2(int index) {
			return getObject().getDouble(index);
		}

		public void Close() {
			getObject().close();
		}

		private int index(String column) {
			return getObject().getColumnIndexOrThrow(column);
		}
	}
}
