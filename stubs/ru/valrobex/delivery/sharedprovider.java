// Stand-in for the content provider that the FileProvider class module declares in the manifest: written from its callers in this app.
package ru.valrobex.delivery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

// Serves content://ru.valrobex.delivery.provider/shared/<file> from the "shared" folder of the files dir, read only.
public class sharedprovider extends ContentProvider {
public static final String AUTHORITY = "ru.valrobex.delivery.provider";

@Override
public boolean onCreate() {
return true;
}
private File fileOf(Uri uri) throws FileNotFoundException {
File dir = new File(getContext().getFilesDir(), "shared");
if (uri.getPathSegments().size() != 2 || !uri.getPathSegments().get(0).equals("shared"))
throw new FileNotFoundException(uri.toString());
File f = new File(dir, uri.getLastPathSegment());
if (!f.getParentFile().equals(dir) || !f.isFile()) throw new FileNotFoundException(uri.toString());
return f;
}
@Override
public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
// Only mode "r" opens a file here, while androidx FileProvider opens the file in whatever mode the
// caller asks for, including write modes.
if (!mode.equals("r")) throw new SecurityException("read only: " + uri);
return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
}
@Override
public String getType(Uri uri) {
return uri.getLastPathSegment().toLowerCase().endsWith(".db") ? "application/vnd.sqlite3" : "application/octet-stream";
}
@Override
public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
File f;
try {
f = fileOf(uri);
} catch (FileNotFoundException e) {
return null;
}
MatrixCursor c = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
c.addRow(new Object[] {f.getName(), f.length()});
return c;
}
@Override
public Uri insert(Uri uri, ContentValues values) {
throw new UnsupportedOperationException("read only");
}
@Override
public int delete(Uri uri, String selection, String[] selectionArgs) {
throw new UnsupportedOperationException("read only");
}
@Override
public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
throw new UnsupportedOperationException("read only");
}
}
