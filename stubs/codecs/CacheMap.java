// Stand-in for a library's map adapter over a key and a value adapter.
package codecs;

import unnamed.PermissionViolation;

public final class CacheMap {
    public final Codec keyAdapter;
    public final PermissionViolation valueAdapter;

    public CacheMap(Codec keyAdapter, PermissionViolation valueAdapter) {
        this.keyAdapter = keyAdapter;
        this.valueAdapter = valueAdapter;
    }
}
