// Stand-in for the serialization library's map adapter over a key and a value adapter (one of the lazily built values
// beside its serializers).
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
