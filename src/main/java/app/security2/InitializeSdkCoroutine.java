/*
 * Runs one-time SDK setup inside a coroutine and fills the shared SecurityHolder step by step.
 * invoke builds a fresh copy of this lambda through create and runs invokeSuspend on that copy.
 * The order of steps matters because each object is built from earlier ones: the callback, then
 * ContextHolder, TimeSource, BroadcastSender, and finally a CheckRegistry wired with many checks.
 * Once holder.registry is set, two background tasks are launched on the holder's scope. decode is
 * a standalone in-place byte transform whose output supplies the message strings used in these
 * steps.
 */
package app.security2;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;

import kotlin.jvm.internal.Intrinsics;

import app.callback.ContextCallback;
import app.delivery.DeliveryPolicy;
import app.device.KeyguardWrapper;
import app.policy.PolicyConfig;
import app.registry.CheckRegistry;
import app.security.check.ContextHolder;
import app.storage.ResultStore;
import app.sync.ConfigSyncTask;
import app.tasks.InitTask;

public final class InitializeSdkCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * All seven fields are fixed at construction and copied unchanged by create, so every run sees
     * the same inputs.
     */
    public final Context context;
    public final SecurityHolder holder;
    public final ResultStore store;
    public final SourceConfig source;
    public final AppOptions options;
    public final String appId;
    public final PolicyConfig config;

    public InitializeSdkCoroutine(SecurityHolder holder, Context context, SourceConfig source, String appId, AppOptions options,
                                  PolicyConfig config, ResultStore store, kotlin.coroutines.Continuation continuation) {
        // The arity 2 matches Function2, whose two arguments are the scope and the continuation.
        super(2, continuation);
        this.context = context;
        this.holder = holder;
        this.source = source;
        this.store = store;
        this.appId = appId;
        this.options = options;
        this.config = config;
    }

    // Transforms data in place with key; the control flow is a flattened state machine.
    public static void decode(byte[] data, byte[] key) {
        byte[] keyBytes = null;
        int index = 0;
        int next = 0;
        // phase alone drives control flow: each pass derives a switch selector from it, and each
        // case stores the phase for the next pass.
        int phase = -1850458006;
        byte[] target = null;

        while (true) {
            int shifted = phase >>> 8;
            int flag = 1;
            int masked = shifted - 1 - (~((0x1000000 & phase) * (phase | 0x1000000) + (0xfeffffff & phase) * (~phase & 0x1000000)) | shifted);
            int mixed = -1700147435 - (masked & 2 | 2028104049 - masked);
            phase = -1396193641;
            // A case that breaks, and any selector with no case, falls through to the reset at the
            // bottom, which stores the same value written just above.
            switch (0xaebb822b ^ ~mixed + (mixed | 1) * 2) {
                case -1940167324:
                    {
                        byte value = keyBytes[index];
                        int negated = (byte) 0 - (byte) value;
                        keyBytes[index] = (byte) ((byte) (value & ~negated) - (byte) (~value & negated));
                        phase = 614229416;
                        continue;
                    }
                case -360299937:
                    {
                        double value = (byte) keyBytes[next];
                        // Every comparison with NaN is false, so the expression evaluates to 1,
                        // flag stays 1 and phase becomes 614229416.
                        if ((value < Double.NaN ? -1 : value == Double.NaN ? 0 : 1) <= -1) {
                            flag = 0;
                        }
                        if (flag == 0) {
                            phase = 427928065;
                        }
                        if (flag != 0) {
                            phase = 614229416;
                        }
                        // index takes next here, so the transform case then works on the advanced
                        // position.
                        index = next;
                        continue;
                    }
                case 399486784:
                    return;
                case 585276366:
                    // Setup case: binds target and keyBytes, resets next to 0 and picks the next
                    // phase by whether data is empty.
                    if (data.length <= 0) {
                        phase = -1396193641;
                    } else {
                        phase = 1985663266;
                    }
                    target = data;
                    keyBytes = key;
                    next = 0;
                    continue;
                case 1733787683:
                    {
                        byte value = target[index];
                        byte keyByte = keyBytes[index];
                        // (k + v) - 2*(k & v) equals k ^ v, so each data byte is XORed with the
                        // key byte at the same index; a key shorter than the data makes this read
                        // throw ArrayIndexOutOfBoundsException.
                        target[index] = (byte) ((byte) ((byte) keyByte + (byte) value) - (byte) ((byte) 2 * (byte) (keyByte & value)));
                        // (i ^ 1) + 2*(i & 1) equals i + 1, because a + b = (a ^ b) + 2*(a & b);
                        // for i = 5 that is 4 + 2 = 6.
                        next = (index ^ 1) + (index & 1) * 2;
                        long at = next;
                        long limit = target.length;
                        // The comparison is -1, with its sign bit set, only while next is below
                        // the length, so the loop keeps going until every byte has been visited.
                        if (((at < limit ? -1 : at == limit ? 0 : 1) >>> 31 & 1) != 0) {
                            phase = 1985663266;
                            continue;
                        }
                        break;
                    }
                default:
                    break;
            }
            phase = -1396193641;
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invokeSuspend runs on the new instance returned by create, not on this one, and its
        // return value is dropped in favour of Unit.
        InitializeSdkCoroutine coroutine = (InitializeSdkCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // obj, the coroutine scope, is not stored; the new instance gets this instance's inputs
        // plus the new continuation.
        PolicyConfig config = this.config;
        ResultStore store = this.store;
        SecurityHolder holder = this.holder;
        Context context = this.context;
        SourceConfig source = this.source;

        String appId = this.appId;
        AppOptions options = this.options;

        InitializeSdkCoroutine result = new InitializeSdkCoroutine(
                holder, context, source, appId, options, config, store, continuation);

        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows a failed resume result before any holder state is changed.
        kotlin.ResultKt.throwOnFailure(result);

        SecurityHolder holder = this.holder;
        kotlinx.coroutines.CoroutineScope scope = holder.scope;
        Context context = this.context;

        ContextWrapper wrapper = new ContextWrapper(context);

        // The callback is stored first because ContextHolder is built from it a few steps later.
        holder.callback = new ContextCallback(7, wrapper);

        ContextCallback callback = holder.callback;

        // Each of these checks re-reads a holder field and raises Kotlin's uninitialized-property
        // error with a decoded message; that call always throws, so throw null is never reached.
        if (callback == null) {
            byte[] data = {};
            decode(data, new byte[]{});
            Charset charset = StandardCharsets.UTF_8;
            Intrinsics.throwUninitializedPropertyAccessException(new String(data, charset).intern());
            throw null;
        }

        String appId = this.appId;
        SourceConfig source = this.source;
        AppOptions options = this.options;

        holder.contextHolder = new ContextHolder(source, callback, appId, options);

        PolicyConfig config = this.config;
        boolean skipLockCheck = config.skipLockCheck;

        holder.timeSource = new TimeSource(context, skipLockCheck);

        // options.policy must be a DeliveryPolicy, or the cast throws ClassCastException.
        DeliveryPolicy policy = (DeliveryPolicy) options.policy;
        TimeSource timeSource = holder.timeSource;

        if (timeSource == null) {
            byte[] data = {};
            decode(data, new byte[]{});
            Charset charset = StandardCharsets.UTF_8;
            Intrinsics.throwUninitializedPropertyAccessException(new String(data, charset).intern());
            throw null;
        }

        // The sender takes the TimeSource, so it can only be built after the check above.
        BroadcastSender sender = new BroadcastSender(context, policy, timeSource);

        holder.sender = sender;

        ContextHolder ctxHolder2 = holder.contextHolder;

        if (ctxHolder2 == null) {
            byte[] data = {};
            decode(data, new byte[]{});
            Charset charset = StandardCharsets.UTF_8;
            Intrinsics.throwUninitializedPropertyAccessException(new String(data, charset).intern());
            throw null;
        }

        CheckRegistry registry = new CheckRegistry();

        // All checks below share ctxHolder2 and, except one built from the keyguard wrapper, the
        // sender; many also take store, so results and reports go through common objects.
        registry.contextHolder = ctxHolder2;
        registry.sender = sender;
        Context appContext = this.context;

        KeyguardManager keyguardMgr = appContext.getSystemService(KeyguardManager.class);

        // getSystemService can return null; then no wrapper is made and overlayCheck is never
        // assigned, keeping whatever CheckRegistry starts it with.
        KeyguardWrapper keyguardWrapper = (keyguardMgr != null) ? new KeyguardWrapper(keyguardMgr) : null;

        SystemProvider provider2 = new SystemProvider(appContext);

        ResultStore store = this.store;

        registry.accessibilityCheck = new AccessibilityCheck(ctxHolder2, store, sender, provider2);
        registry.secureSettingsCheck = new SecureSettingsCheck(ctxHolder2, store, sender);
        registry.envPropertyCheck = new EnvPropertyCheck(ctxHolder2, store, sender);
        registry.gpuCheck = new GpuCheck(ctxHolder2, store, sender);

        SourceConfig sourceObj = (SourceConfig) source;
        // The bootloader and dynamic checks receive the nested source object, while propertyCheck
        // later receives sourceObj.options cast to AppOptions.
        SourceConfig nestedSource = (SourceConfig) sourceObj.source;
        AppOptions optionsObj = this.options;

        registry.bootloaderCheck = new BootloaderCheck(ctxHolder2, store, sender, nestedSource, optionsObj);

        SourceConfig dynamicSource = (SourceConfig) sourceObj.source;

        registry.dynamicCheck = new DynamicCheck(ctxHolder2, store, sender, dynamicSource);

        DeviceStateCheck deviceStateCheck = new DeviceStateCheck(ctxHolder2);
        new HashSet<>();
        new ArrayList<>();
        // settings is read from the context holder's options and is cast to VerifierSettings when
        // PackageVerifier is built.
        Object settings = ((AppOptions) ctxHolder2.options).settings;

        registry.deviceStateCheck = deviceStateCheck;

        AppOptions sourceOptions = (AppOptions) sourceObj.options;

        registry.propertyCheck = new PropertyCheck(ctxHolder2, sender, appContext, sourceOptions);
        registry.fridaCheck = new FridaCheck(appContext, store, sender);
        registry.debugCheck = new DebuggerCheck(ctxHolder2, sender);
        if (keyguardWrapper != null) {
            registry.overlayCheck = new OverlayCheck(keyguardWrapper, store, sender);
        }

        registry.integrityCheck = new IntegrityCheck(ctxHolder2, sender);
        registry.seLinuxCheck = new SeLinuxCheck(ctxHolder2, sender);
        registry.stringUtil = new StringTable(ctxHolder2, sender);

        // Each lazy wraps its own SystemInfoLoader, so sensorCheck and displayCheck do not share
        // one loaded value; each loader runs at most once, on first access, synchronized by
        // default.
        kotlin.Lazy sensorsLazy = kotlin.LazyKt.lazy(new SystemInfoLoader(appContext));

        registry.sensorCheck = new SensorCheck(ctxHolder2, sender, sensorsLazy);

        kotlin.Lazy sensorsLazy2 = kotlin.LazyKt.lazy(new SystemInfoLoader(appContext));

        registry.displayCheck = new DisplayCheck(ctxHolder2, sender, sensorsLazy2);

        Object companion = DownloadService.companion;
        byte[] downloadFirst = {};
        DownloadService.decode(downloadFirst, new byte[]{});
        Charset charset = StandardCharsets.UTF_8;
        new String(downloadFirst, charset).intern();
        byte[] downloadSecond = {};
        DownloadService.decode(downloadSecond, new byte[]{});
        new String(downloadSecond, charset).intern();

        registry.downloadService = new DownloadService(ctxHolder2, sender);

        byte[] timeFirst = {};
        TimeCheck.decode(timeFirst, new byte[]{});
        new String(timeFirst, charset).intern();
        byte[] timeSecond = {};
        TimeCheck.decode(timeSecond, new byte[]{});
        new String(timeSecond, charset).intern();

        TimeCheck timeCheck2 = new TimeCheck(ctxHolder2, sender);

        // Wall-clock and elapsed-realtime readings are taken one after the other, so both describe
        // the same moment of setup.
        timeCheck2.lastWallClock = System.currentTimeMillis();
        timeCheck2.lastElapsedRealtime = SystemClock.elapsedRealtime();

        registry.timeCheck = timeCheck2;

        registry.regexCheck = new RegexCheck(ctxHolder2, sender, appContext);

        byte[] networkFirst = {};
        NetworkCheck.decode(networkFirst, new byte[]{});
        new String(networkFirst, charset).intern();
        byte[] networkSecond = {};
        NetworkCheck.decode(networkSecond, new byte[]{});
        new String(networkSecond, charset).intern();

        registry.networkCheck = new NetworkCheck(ctxHolder2, sender);
        registry.packageVerifier = new PackageVerifier(ctxHolder2, sender, (VerifierSettings) settings);
        // addDeviceChecks runs only after every field above is set, using the same store and the
        // config's checkConfig.
        registry.addDeviceChecks(store, config.checkConfig);

        // The registry is placed on the holder before either task is launched, so it is already
        // set when they start.
        holder.registry = registry;

        kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        // Both tasks run on Dispatchers.Default in the holder's scope; launch returns at once, so
        // this method completes without suspending and the tasks are cancelled with that scope.
        kotlinx.coroutines.BuildersKt.launch(scope, dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new ConfigSyncTask(context, holder, config, null, 3));
        // getClass throws NullPointerException if options is null, before the second task is
        // launched.
        options.getClass();
        kotlinx.coroutines.BuildersKt.launch(scope, dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new InitTask(holder, context, null, 15));
        return kotlin.Unit.INSTANCE;
    }
}
