// Stand-in for the B4A runtime's SQL object: written from its callers in this app.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class SQL {
	private SQLiteDatabase db;

	public void Initialize(String dir, String file, boolean createIfNecessary) {
		if (file.equals(":memory:"))
			db = SQLiteDatabase.create(null);
		else
			db = SQLiteDatabase.openDatabase(new java.io.File(dir, file).toString(), null,
					createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : SQLiteDatabase.OPEN_READWRITE);
	}
	public boolean IsInitialized() {
		return db != null;
	}
	public void Close() {
		db.close();
		db = null;
	}
	public Cursor ExecQuery(String query) {
		return db.rawQuery(query, null);
	}
	public Cursor ExecQuery2(String query, String[] args) {
		return db.rawQuery(query, args);
	}
	public String ExecQuerySingleResult(String query) {
		return ExecQuerySingleResult2(query, null);
	}
	public String ExecQuerySingleResult2(String query, String[] args) {
		Cursor c = db.rawQuery(query, args);
		try {
			if (!c.moveToFirst() || c.isNull(0))
				return null;
			return c.getString(0);
		} finally {
			c.close();
		}
	}
	public void ExecNonQuery(String statement) {
		db.execSQL(statement);
	}
	public void ExecNonQuery2(String statement, List args) {
		db.execSQL(statement, args.getObject().toArray());
	}
	public void BeginTransaction() {
		db.beginTransaction();
	}
	public void TransactionSuccessful() {
		db.setTransactionSuccessful();
	}
	public void EndTransaction() {
		db.endTransaction();
	}

	public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
		public void setPosition(int position) {
			getObject().moveToPosition(position);
		}
		public int getRowCount() {
			return getObject().getCount();
		}
		public int getColumnCount() {
			return getObject().getColumnCount();
		}
		public String GetColumnName(int index) {
			return getObject().getColumnName(index);
		}
		public String GetString(String column) {
			return GetString2(getObject().getColumnIndexOrThrow(column));
		}
		public String GetString2(int index) {
			return getObject().getString(index);
		}
		public int GetInt(String column) {
			return GetInt2(getObject().getColumnIndexOrThrow(column));
		}
		public int GetInt2(int index) {
			return getObject().getInt(index);
		}
		public long GetLong(String column) {
			return GetLong2(getObject().getColumnIndexOrThrow(column));
		}
		public long GetLong2(int index) {
			return getObject().getLong(index);
		}
		public double GetDouble(String column) {
			return GetDouble2(getObject().getColumnIndexOrThrow(column));
		}
		public double GetDouble2(int index) {
			return getObject().getDouble(index);
		}
		public byte[] GetBlob(String column) {
			return GetBlob2(getObject().getColumnIndexOrThrow(column));
		}
		public byte[] GetBlob2(int index) {
			return getObject().getBlob(index);
		}
		public void Close() {
			getObject().close();
		}
	}

	public static class ResultSetWrapper extends CursorWrapper {
		public boolean NextRow() {
			return getObject().moveToNext();
		}
	}
}
