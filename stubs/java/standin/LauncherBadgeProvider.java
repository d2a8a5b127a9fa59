// Stand-in for a launcher's badge content provider (a device service): keeps the method name and the
// extras of each call it receives, so a test or an example registers it under a launcher's authority.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public class LauncherBadgeProvider extends ContentProvider {
    public String method;
    public Bundle extras;

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        this.method = method;
        this.extras = extras;
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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
