/*
 * Uses a content provider's onCreate as a start-up hook. It looks up its own manifest entry, reads
 * that entry's meta-data bundle and hands it to the component initializer for discovery. Every
 * data operation throws, so the provider serves no content.
 */
package app.startup;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import app.initializer.ComponentInitializer;

/** The app's start: the host creates this provider, which creates the components its meta-data lists. */
public final class InitializationProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        try {
            // The name must point at this class so getProviderInfo returns the entry whose
            // meta-data lists the components.
            ComponentName name = new ComponentName(getContext(), InitializationProvider.class);
            ComponentInitializer.getInstance(getContext()).discoverComponents(
                    getContext().getPackageManager().getProviderInfo(name, PackageManager.GET_META_DATA).metaData);
        } catch (PackageManager.NameNotFoundException e) {
            // onCreate cannot declare the checked exception, so it is wrapped in an unchecked one,
            // and start-up fails instead of going on with no components.
            throw new ComponentInitializationException(e);
        }
        // Returning true reports the provider as loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public String getType(Uri uri) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new IllegalStateException("Not allowed.");
    }
}
