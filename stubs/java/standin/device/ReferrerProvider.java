// Stand-in for a store app's install-referrer provider: Huawei AppGallery, Galaxy Store, the Meta
// (Facebook) app and ONE store. Not the stores' code: a content provider that answers a query
// with the one row it is given, or refuses it with the error it is given.
package standin.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class ReferrerProvider extends ContentProvider {
    private String[] columns = new String[0];
    private Object[] row;
    private RuntimeException refusal;

    public ReferrerProvider holding(String[] columns, Object... row) {
        this.columns = columns;
        this.row = row;
        return this;
    }

    public ReferrerProvider refusing(RuntimeException refusal) {
        this.refusal = refusal;
        return this;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (refusal != null) {
            throw refusal;
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        if (row != null) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
