// Stand-in for the Flutter host's activity-result listener.
package registry;

import android.content.Intent;

public interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
