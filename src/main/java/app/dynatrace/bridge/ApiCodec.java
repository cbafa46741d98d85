package app.dynatrace.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Message codec of each API's channels: values pass as objects, pairs go to the Dart side as two-element lists. */
public enum ApiCodec {
    ERROR, EVENT, ACTION, WEB_REQUEST, SETTINGS, THIRD_GEN, VIEW, APP_START, VERSION_INFO;

    public Object decode(Object message) {
        return message;
    }

    public Object encode(Object value) {
        if (value instanceof LongPair) {
            LongPair pair = (LongPair) value;
            return Arrays.asList(pair.first, pair.second);
        }
        if (value instanceof StringPair) {
            StringPair pair = (StringPair) value;
            return Arrays.asList(pair.key, pair.value);
        }
        if (value instanceof List) {
            List<Object> encoded = new ArrayList<>();
            for (Object item : (List<?>) value) {
                encoded.add(encode(item));
            }
            return encoded;
        }
        return value;
    }
}
