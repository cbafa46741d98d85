/*
 * Builds the app's startup objects inside a coroutine, filling one shared StartupState step by
 * step: an AppEnv from the Context, a process-wide AppConfig, a Wrapper around the environment's
 * app info, a process-wide Session, and finally an Initializer stored as state.client. Each later
 * step reads back fields that earlier steps wrote on that StartupState, so the order of the
 * assignments matters. invoke makes a fresh instance through create and runs its body once.
 * unscramble rewrites byte arrays in place and supplies the message texts passed to the Kotlin
 * null-check helpers.
 */
package app.security2;

import android.content.Context;
import android.content.pm.PackageManager;

import java.nio.charset.Charset;
import java.util.UUID;

import bits.BitOps;
import channel.ChannelFactory;
import env.AppEnv;
import holder.Wrapper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import math.MathUtil;
import mix.IndexMixer;
import app.policy.PolicyConfig;
import retry.Backoff;
import transport.Transport;
import util.Lengths;

public final class StartupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final StartupState state;
    /**
     * Set by create, not by the constructor; invokeSuspend casts it to CoroutineScope, so it must
     * be assigned before the body runs.
     */
    public Object scope;
    public final PolicyConfig config;

    public StartupCoroutine(StartupState state, Context context, PolicyConfig config, Continuation continuation) {
        // Arity 2 matches the two arguments invoke receives: the CoroutineScope and the completion
        // Continuation.
        super(2, continuation);
        this.state = state;
        this.context = context;
        this.config = config;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A new instance is made on each call, so the scope field of this instance is left
        // unchanged.
        StartupCoroutine coroutine = (StartupCoroutine) create((CoroutineScope) p1, (Continuation) p2);
        // invokeSuspend has no suspension point and returns Unit or throws, so invoke returns Unit
        // itself.
        coroutine.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        // The new coroutine shares the same StartupState, Context and PolicyConfig objects as this
        // one.
        StartupCoroutine coroutine = new StartupCoroutine(state, context, config, completion);
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine is resumed with a failure, before any state is written.
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        StartupState s = state;
        Context ctx = context;
        // env is written first because the Wrapper, Session and Initializer steps below read it
        // back from the state and throw if it is null.
        s.env = new AppEnv(ctx);
        StartupState s2 = state;
        Guard lock = AppConfig.lock;
        PolicyConfig cfg = config;
        AppConfig val;
        // AppConfig is created under AppConfig.lock, so concurrent runs of this block build at
        // most one instance; once it exists, cfg from later runs is not used.
        synchronized (lock) {
            byte[] keep = new byte[]{};
            Guard.unscramble(keep, new byte[]{});
            new String(keep, Charset.forName("UTF-8")).intern();
            if (AppConfig.instance == null) {
                AppConfig.instance = new AppConfig(cfg);
            }
            AppConfig i = AppConfig.instance;
            // Kotlin's helper throws UninitializedPropertyAccessException; the throw null after it
            // only ends the branch for the compiler.
            if (i == null) {
                byte[] name = new byte[]{};
                Guard.unscramble(name, new byte[]{});
                Intrinsics.throwUninitializedPropertyAccessException(new String(name, Charset.forName("UTF-8")).intern());
                throw null;
            }
            val = i;
        }
        s2.appConfig = val;

        StartupState s3 = state;
        AppEnv env = s3.env;
        // This lateinit-style check comes before each read of a StartupState field below: a null
        // field throws with a message built by unscramble.
        if (env == null) {
            byte[] keep = new byte[]{};
            byte[] rnd = new byte[]{};
            unscramble(keep, rnd);
            Intrinsics.throwUninitializedPropertyAccessException(new String(keep, Charset.forName("UTF-8")).intern());
            throw null;
        }

        // env.info is cast to AppInfo, so a different runtime type throws ClassCastException here.
        s3.wrapper = new Wrapper((AppInfo) env.info);
        StartupState s4 = state;
        AppEnv env2 = s4.env;
        if (env2 == null) {
            byte[] a = new byte[]{};
            byte[] b = new byte[]{};
            unscramble(a, b);
            Intrinsics.throwUninitializedPropertyAccessException(new String(a, Charset.forName("UTF-8")).intern());
            throw null;
        }
        PolicyConfig cfg2 = config;
        Context ctx2 = context;
        AppConfig appCfg = s4.appConfig;
        if (appCfg == null) {
            byte[] a = new byte[]{};
            unscramble(a, new byte[]{});
            Intrinsics.throwUninitializedPropertyAccessException(new String(a, Charset.forName("UTF-8")).intern());
            throw null;
        }

        // Storage comes from the AppConfig stored on the state, while the Session block below also
        // fetches cfgLocal through AppConfig.Companion.getInstance(ctx2).
        Storage storage = (Storage) appCfg.storage;
        // Double-checked locking on Session.class: the unlocked test skips the monitor once a
        // session exists, and the second test inside the lock stops two threads from each building
        // one. While Session.instance stays set, later runs reuse the first session's name, token
        // and device data.
        if (Session.instance == null) {
            synchronized (Session.class) {
                if (Session.instance == null) {
                    // The install id is a random UUID created lazily with the same double-checked
                    // pattern, held only in a static field here.
                    if (IdHolder.id == null) {
                        synchronized (IdHolder.class) {
                            if (IdHolder.id == null) {
                                IdHolder.id = UUID.randomUUID().toString();
                            }
                        }
                    }

                    String id = IdHolder.id;
                    AppConfig cfgLocal = AppConfig.Companion.getInstance(ctx2);
                    String deviceId = DeviceIds.read(ctx2);
                    String c = ctx2.getPackageName();
                    String ver = null;
                    // versionName stays null if the lookup throws NameNotFoundException or
                    // IllegalArgumentException, and that null goes into the header.
                    try {
                        ver = ctx2.getPackageManager().getPackageInfo(c, 0).versionName;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    } catch (IllegalArgumentException ignored) {
                    }

                    String pkg = ctx2.getPackageName();
                    Session header = new Session(pkg, storage, deviceId, ver);
                    String name = ((AppInfo) env2.info).name;
                    DeviceInfo deviceInfo = (DeviceInfo) env2.device;
                    String token = cfg2.token;
                    Session session = new Session();
                    session.name = name;
                    session.device = deviceInfo;
                    session.installId = id;
                    session.header = header;
                    session.token = token;
                    session.appConfig = cfgLocal;
                    // Every new session gets a Backoff built with argument 1.
                    session.backoff = new Backoff(1);
                    Session.instance = session;
                }
            }
        }

        // Reads the static rather than a local, so a session built by another thread is picked up
        // as well.
        s4.session = Session.instance;
        StartupState s5 = state;
        Context ctx3 = context;
        Wrapper wrapper = state.wrapper;
        if (wrapper == null) {
            byte[] a = new byte[]{};
            unscramble(a, new byte[]{});
            Intrinsics.throwUninitializedPropertyAccessException(new String(a, Charset.forName("UTF-8")).intern());
            throw null;
        }
        final Transport transport = (Transport) wrapper.value;
        byte[] b = new byte[]{};
        unscramble(b, new byte[]{});
        // Throws a NullPointerException if the wrapper holds no Transport, before any Initializer
        // is built.
        Intrinsics.checkNotNullExpressionValue(transport, new String(b, Charset.forName("UTF-8")).intern());
        StartupState s6 = state;
        AppEnv env3 = s6.env;
        if (env3 == null) {
            b = new byte[]{};
            unscramble(b, new byte[]{});
            Intrinsics.throwUninitializedPropertyAccessException(new String(b, Charset.forName("UTF-8")).intern());
            throw null;
        }
        String appId = ((AppInfo) env3.info).details.id;
        Session sess = s6.session;
        if (sess == null) {
            b = new byte[]{};
            unscramble(b, new byte[]{});
            Intrinsics.throwUninitializedPropertyAccessException(new String(b, Charset.forName("UTF-8")).intern());
            throw null;
        }
        AppConfig cfg3 = s6.appConfig;
        if (cfg3 == null) {
            b = new byte[]{};
            unscramble(b, new byte[]{});
            Intrinsics.throwUninitializedPropertyAccessException(new String(b, Charset.forName("UTF-8")).intern());
            throw null;
        }

        PolicyConfig cfg4 = config;
        // The new scope is built from this coroutine's context, so the Initializer works in the
        // same coroutine context as this startup.
        CoroutineScope scopeCtx = CoroutineScopeKt.CoroutineScope(scope.getCoroutineContext());
        // Last step; s5 is the same StartupState object as state, so client is visible there once
        // the coroutine returns.
        s5.client = new Initializer(ctx3, transport, appId, sess, cfg3, cfg4, scopeCtx);
        return Unit.INSTANCE;
    }

    // Rewrites data (and parts of key) in place; the control flow is a flattened state machine.
    public static void unscramble(byte[] data, byte[] key) {
        // data becomes src and later dec, and key becomes buf, so writes through dec and buf
        // change the caller's arrays; nothing is returned.
        byte[] src = data;
        byte[] buf = null;
        int step = 0;
        int i = 0;
        int j = 0;
        // mode is the dispatch state: each pass derives selector from it, switches on a further
        // derived value, and the chosen case sets mode for the next pass.
        int mode = 1180709023;
        byte[] dec = null;
        while (true) {
            int hi = (mode & 0x1000000) * (mode | 0x1000000) + (mode & 0xfeffffff) * (~mode & 0x1000000);
            int shifted = mode >>> 8;
            int folded = BitOps.fold(shifted, hi, 1, -1 - shifted | -1 - hi);
            int selector = (folded ^ 0xf3f8baed) + (folded & 0xf3f8baed) * 2;
            int next = 1565752577;
            // mode is reset on every pass before the switch, so the default branch, or a case that
            // assigns nothing, moves on to this value.
            mode = 1621215041;
            switch (selector - 814310662 - (selector & 0xcf769afa) * 2) {
                case -2000520841: {
                    int length = dec.length;
                    int back = 0 - (0 - step);
                    double value = buf[(length & ~back) * 2 - (length ^ back)];
                    int positive;
                    if ((value < Double.NaN ? -1 : value == Double.NaN ? 0 : 1) <= -1) {
                        positive = 0;
                    } else {
                        positive = 1;
                    }
                    if (positive == 0) {
                        next = 1621215041;
                    }
                    if (positive != 0) {
                        mode = next;
                    } else {
                        mode = -1164716566;
                    }
                    // j takes the current step count, which the tail-byte case uses as its
                    // distance from the end of data.
                    j = step;
                    continue;
                }
                case -870579640: {
                    // i - 1 - (i | -4) is i + 3 when i is a multiple of 4; for i = 4 that is 4 - 1
                    // + 4 = 7. idx2 likewise works out to i + 2, so four bytes of key and data are
                    // read as little-endian words, k0 and d0 lowest.
                    int idx3 = i - 1 - (i | 0xfffffffc);
                    byte k3 = buf[idx3];
                    int k3Shifted = (k3 & 0x1000000) * (k3 | 0x1000000) + (k3 & 0xfeffffff) * (~k3 & 0x1000000);
                    int idx2 = i + 3 + (-1 - i | 0xfffffffd);
                    int k2 = buf[idx2] & 0xff;
                    int k2Shifted = k2 * (~k2 & 0x10000);
                    int keyHigh = ~((0xb46b5cf6 | ~k2Shifted | k3Shifted) - (k2Shifted & 0xb46b5cf6 | k3Shifted));
                    int idx1 = BitOps.blend(0xf821c5cc & i, i, 1, 0xf821c5cd & i);
                    int k1 = buf[idx1] & 0xff;
                    int k1Shifted = k1 * (~k1 & 0x100);
                    int k0 = buf[i] & 0xff;
                    int keyWord = (~k0 & k1Shifted + keyHigh - (k1Shifted & keyHigh)) + k0;
                    byte d3 = dec[idx3];
                    int d3Shifted = (d3 & 0x1000000) * (d3 | 0x1000000) + (0xfeffffff & d3) * (~d3 & 0x1000000);
                    int d2 = dec[idx2] & 0xff;
                    int d2Shifted = d2 * (~d2 & 0x10000);
                    int dataHigh = ~((d3Shifted | (~d2Shifted | 0xaf2f3113)) - (d2Shifted & 0xaf2f3113 | d3Shifted));
                    int d1 = dec[idx1] & 0xff;
                    int d1Shifted = d1 * (~d1 & 0x100);
                    int dataMid = BitOps.fold(d1Shifted, dataHigh, 1, -1 - d1Shifted | -1 - dataHigh);
                    int dataWord = dataMid - 1 - (~(dec[i] & 0xff) | dataMid);
                    double dv = keyWord;
                    int shiftedKey = keyWord << ((dv < Double.NaN ? -1 : dv == Double.NaN ? 0 : 1) >>> 31);
                    int salted = (shiftedKey ^ 0xe715d017) + (shiftedKey & 0xe715d017) * 2;
                    // (x ^ c) + 2 * (x & c) equals x + c, so salted is shiftedKey plus a fixed
                    // constant, and salted + d - 2 * (salted & d) is salted XOR dataWord; its four
                    // bytes go back to the same positions.
                    int word = salted + dataWord - (salted & dataWord) * 2;
                    dec[i] = (byte) word;
                    dec[idx1] = (byte) (word >>> 8);
                    dec[idx2] = (byte) (word >>> 16);
                    dec[idx3] = (byte) (word >>> 24);
                    // (i ^ 4) + (i & 4) * 2 is i + 4; limit uses the identity (a & ~b) * 2 - (a ^
                    // b) = a - b, so mode 1910359311 is chosen again while i is below length minus
                    // Lengths.remainder(length).
                    i = (i ^ 4) + (i & 4) * 2;
                    int length = dec.length;
                    int rem = Lengths.remainder(dec.length);
                    long pos = i;
                    long limit = (length & ~rem) * 2 - (length ^ rem);
                    if (((pos < limit ? -1 : pos == limit ? 0 : 1) >>> 31 & 1) != 0) {
                        mode = 1910359311;
                        continue;
                    }
                    mode = 1621215041;
                    continue;
                }
                case -97532338: {
                    // step is the count of bytes left after whole words, 0 to 3; a count of 0
                    // moves to mode 986083301, any other count breaks out to -1138188205.
                    step = dec.length % 4;
                    long rest = step;
                    long one = 1;
                    int below = (rest < one ? -1 : rest == one ? 0 : 1) >>> 31 & 1;
                    if (below != 0) {
                        mode = 986083301;
                    }
                    if (below != 0) {
                        continue;
                    }
                    break;
                }
                case 298177592: {
                    int length = dec.length;
                    int back = 0 - j;
                    int target = IndexMixer.index(length & 2 | MathUtil.combine(back, length), back * 3);
                    byte current = buf[target];
                    int length1 = dec.length;
                    int forward = 0 - back;
                    int either = forward | length1;
                    byte other = buf[ChannelFactory.select(forward, 2, either, length1 ^ forward ^ either)];
                    // (other ^ current) + 2 * (other & current) is other + current cut to a byte,
                    // written back into the key array.
                    buf[target] = (byte) ((byte) (other ^ current) + (byte) (2 * (byte) (other & current)));
                    mode = 1565752577;
                    continue;
                }
                case 373627814:
                    // The only exit from the loop.
                    return;
                case 975213712: {
                    int length = dec.length;
                    int back = 0 - j;
                    int length1 = dec.length;
                    int notBack = ~back;
                    byte last = dec[(length1 | back) - (0xd8e528c6 & notBack & length1) + ((back | 0xd8e528c6) & length1)];
                    int length2 = dec.length;
                    byte keyByte = buf[(length2 ^ notBack) + (length2 | back) * 2 + 1];
                    // The target index (length | back) * 2 - (length ^ back) is length + back,
                    // that is length - j, and (a - b) + 2 * (~a & b) is a ^ b; for a = 5, b = 3 it
                    // gives 2 + 2 * 2 = 6, which is 5 ^ 3.
                    dec[(length | back) * 2 - (length ^ back)] = (byte) ((byte) (keyByte - last)
                            + (byte) (2 * (byte) (~keyByte & last)));
                    // ~j + j * 2 is j - 1; a j below 2 moves to mode 986083301, otherwise the
                    // break leads to -1138188205.
                    step = ~j + j * 2;
                    long pos = j;
                    long two = 2;
                    int below = (pos < two ? -1 : pos == two ? 0 : 1) >>> 31 & 1;
                    if (below != 0) {
                        mode = 986083301;
                    }
                    if (below != 0) {
                        continue;
                    }
                    break;
                }
                case 1548321255: {
                    // (length & ~tail) - (~length & tail) is length minus tail; for 10 bytes tail
                    // is 2 and the result 8, so mode 1910359311 is chosen, while arrays under 4
                    // bytes get 1621215041.
                    int length = data.length;
                    int tail = 0 - (0 - data.length % 4);
                    if ((length & ~tail) - (~length & tail) <= 0) {
                        mode = 1621215041;
                    } else {
                        mode = 1910359311;
                    }
                    // Binds the working arrays and resets i so the word step starts at byte 0.
                    buf = key;
                    dec = src;
                    i = 0;
                    continue;
                }
                default:
                    continue;
            }
            // Cases that break out of the switch rather than continue land here.
            mode = -1138188205;
        }
    }
}
