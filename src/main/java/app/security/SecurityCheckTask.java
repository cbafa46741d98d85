/*
 * Packs one deferred action into a single Function0: the constructor stores a kind code and two
 * untyped operands, and invoke switches on the kind, casts the operands to the types that branch
 * expects and runs it. Some branches unregister listeners, receivers or network callbacks. Others
 * change WorkManager's database inside a transaction and reschedule work afterwards. One builds a
 * lookup table of alternative JSON names for a serial descriptor. The device checks report each
 * finding through their check object and return a CheckResult whose first flag is true only when
 * nothing was flagged; all mutable state lives in the operand objects, not in the task.
 */
package app.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import androidx.work.impl.WorkDatabase;

import com.aheaditec.talsec_security.security.Natives;

import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;

import app.security2.CheckResult;
import app.security2.NetworkCheck;
import app.security2.RegexCheck;
import app.security2.RegexHelper;
import app.security2.BaseVerifier;
import app.security2.StringTable;
import app.security2.TimeCheck;
import app.security.check.CheckReceiver;
import app.security.check.SyncState;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import monitoring.Registration;
import app.security2.TimeSource;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.TextStreamsKt;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonNames;
import runtime.DatabaseCalls;
import workmanager.WorkEnqueuer;
import workmanager.WorkManagerHelper;

/**
 * Deferred action selected by {@code kind}; each kind interprets {@code target} and {@code argument} differently.
 */
public final class SecurityCheckTask implements Function0<Object> {
    /**
     * Selects the branch in invoke. Values 0 to 11 have their own cases, and every other value,
     * including negative ones, falls to the default branch that unregisters a network callback.
     */
    public final int kind;
    /**
     * First operand, usually the object acted on. Its runtime type must match what the chosen kind
     * casts it to, or invoke throws ClassCastException.
     */
    public final Object target;
    /**
     * Second operand, such as a Context, listener, UUID or tag, cast per kind just like target.
     */
    public final Object argument;

    public SecurityCheckTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Each call runs the selected action again, so invoking the same task twice repeats its side
     * effects, such as unregistering twice or rerunning every check stage.
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Searches the input from index 0 with the wrapped pattern. Whatever
                // RegexHelper.findNext yields, including its no-match result, is returned
                // unchanged.
                PatternWrapper patternWrapper = (PatternWrapper) this.target;
                CharSequence input = (CharSequence) this.argument;
                Intrinsics.checkNotNullParameter(input, "input");
                Matcher matcher = patternWrapper.pattern.matcher(input);
                return RegexHelper.findNext(matcher, 0, input);

            case 1:
                O7.c_2 networkConstraint = (O7.c_2) this.target;
                ConnectivityManager connectivityManager = (ConnectivityManager) this.argument;
                // The lock guards the shared collection and the callback fields together. Removing
                // the last entry and unregistering the shared callback therefore happen as one
                // step, with no concurrent registration slipping in between.
                synchronized (b2.i_2.b) {
                    b2.i_2.c.remove(networkConstraint);
                    // Only the removal that empties the collection unregisters; earlier removals
                    // leave the shared callback in place for the remaining entries. Clearing the
                    // two fields afterwards lets a later registration start fresh.
                    if (b2.i_2.c.isEmpty()) {
                        X1.v_2.e().a(b2.k_2.a, "NetworkRequestConstraintController unregister shared callback");
                        connectivityManager.unregisterNetworkCallback(b2.i_2.a);
                        b2.i_2.d = null;
                        b2.i_2.e = false;
                    }
                }
                return Unit.INSTANCE;

            case 2:
                c2.b_2 listenerOwner = (c2.b_2) this.target;
                c2.a_2 listener = (c2.a_2) this.argument;
                d2.f_2 listenerSet = listenerOwner.a;
                listenerSet.getClass();
                // The removal and the emptiness test share the listener set's lock. d() runs only
                // when this call actually removed the listener and it was the last one, so
                // removing an absent listener, or one of several, never triggers it.
                synchronized (listenerSet.c) {
                    if (listenerSet.d.remove(listener) && listenerSet.d.isEmpty()) {
                        listenerSet.d();
                    }
                }
                return Unit.INSTANCE;

            case 3:
                SerialDescriptor descriptor = (SerialDescriptor) this.target;
                Json jsonHelper = (Json) this.argument;
                // Maps each alternative name to the index of the element that declares it, keeping
                // insertion order.
                Map linkedHashMap = new LinkedHashMap();
                jsonHelper.getConfiguration().getClass();
                d8.j.h(descriptor, jsonHelper);
                int iD = descriptor.getElementsCount();
                for (int i = 0; i < iD; i++) {
                    Iterable iterableI = descriptor.getElementAnnotations(i);
                    ArrayList arrayList = new ArrayList();
                    for (Object obj : iterableI) {
                        if (obj instanceof JsonNames) {
                            arrayList.add(obj);
                        }
                    }
                    // An element counts only when exactly one JsonNames annotation is found among
                    // its annotations; elements with none or with several are both skipped.
                    JsonNames jsonNames = (JsonNames) (arrayList.size() == 1 ? arrayList.get(0) : null);
                    if (jsonNames != null) {
                        String[] names = jsonNames.names();
                        if (names != null) {
                            for (String str : names) {
                                // Chooses "enum value" for enum descriptors and "property"
                                // otherwise; the word is used only in the error message.
                                String str2 = Intrinsics.areEqual(descriptor.getKind(), SerialKind.ENUM.INSTANCE) ? "enum value" : "property";
                                // A name already in the map aborts with SerializationException
                                // naming both elements. This holds whether another element mapped
                                // it or it repeats within the same element's list. Example: if
                                // elements 0 and 2 both list "id", the check fails when element 2
                                // is reached. Only alternative names are compared here, not the
                                // elements' own names.
                                if (linkedHashMap.containsKey(str)) {
                                    String string = "The suggested name '" + str + "' for " + str2 + ' ' + descriptor.getElementName(i) + " is already one of the names for " + str2 + ' ' + descriptor.getElementName(((Number) MapsKt.getValue(linkedHashMap, str)).intValue()) + " in " + descriptor;
                                    Intrinsics.checkNotNullParameter(string, "message");
                                    throw new SerializationException(string);
                                }
                                linkedHashMap.put(str, Integer.valueOf(i));
                            }
                        }
                    }
                }
                // When no element declares alternative names, the shared empty map is returned
                // instead of the allocated one.
                return linkedHashMap.isEmpty() ? MapsKt.emptyMap() : linkedHashMap;

            // Works on the item named by the UUID's string form inside one database transaction.
            // If the call throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls the changes back.
            case 4:
                WorkManagerHelper workManagerHelper = (WorkManagerHelper) this.target;
                UUID uuid = (UUID) this.argument;
                WorkDatabase workDatabase = workManagerHelper.workDatabase;
                Intrinsics.checkNotNullExpressionValue(workDatabase, "getWorkDatabase(...)");
                workDatabase.beginTransaction();
                try {
                    String string2 = uuid.toString();
                    Intrinsics.checkNotNullExpressionValue(string2, "toString(...)");
                    g2.g.a(workManagerHelper, string2);
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }
                // Scheduling is reached only after the transaction ended without an exception, so
                // it sees the committed changes; a throw above skips it.
                WorkEnqueuer.schedule(workManagerHelper.mixer, workDatabase, workManagerHelper.overrides);
                return Unit.INSTANCE;

            case 5:
                WorkManagerHelper workManagerHelper2 = (WorkManagerHelper) this.target;
                String str3 = (String) this.argument;
                WorkDatabase workDatabase2 = workManagerHelper2.workDatabase;
                Intrinsics.checkNotNullExpressionValue(workDatabase2, "getWorkDatabase(...)");
                workDatabase2.beginTransaction();
                try {
                    WorkDatabase.WorkSpecDao tagDaoB = workDatabase2.workSpecDao();
                    tagDaoB.getClass();
                    Intrinsics.checkNotNullParameter(str3, "tag");
                    // The tag lookup runs as a blocking database call inside the open transaction.
                    // Each returned string goes through the same per-item call as case 4, so
                    // either every match is committed or, on a throw, none are.
                    Iterator it = ((List) DatabaseCalls.performBlocking(tagDaoB.database, true, false, new EventSender(str3, 13))).iterator();
                    while (it.hasNext()) {
                        g2.g.a(workManagerHelper2, (String) it.next());
                    }
                    workDatabase2.setTransactionSuccessful();
                } finally {
                    workDatabase2.endTransaction();
                }
                // As in case 4, rescheduling happens once after the whole batch, not once per
                // item.
                WorkEnqueuer.schedule(workManagerHelper2.mixer, workDatabase2, workManagerHelper2.overrides);
                return Unit.INSTANCE;

            case 6:
                // Delegates to the sender's apply with the database and returns its result as is.
                return ((EventSender) this.target).apply((WorkDatabase) this.argument);

            case 7:
                // Detects clock tampering: drift between wall clock and elapsed time, install times ahead of the
                // recorded clock, and drift against the synchronized time source.
                TimeCheck timeCheck = (TimeCheck) this.target;
                Context context = (Context) this.argument;
                byte[] bArr = {};
                TimeCheck.decode(bArr, new byte[0]);
                new String(bArr, StandardCharsets.UTF_8).intern();
                byte[] bArr2 = {};
                TimeCheck.decode(bArr2, new byte[0]);
                Intrinsics.checkNotNullParameter(context, new String(bArr2, StandardCharsets.UTF_8).intern());
                // Both deltas measure time since the stored baseline. One comes from the wall
                // clock, which the user can change, and the other from elapsed realtime, which
                // counts since boot and cannot be set.
                long jCurrentTimeMillis = System.currentTimeMillis() - timeCheck.lastWallClock;
                long jElapsedRealtime = SystemClock.elapsedRealtime() - timeCheck.lastElapsedRealtime;
                boolean z5;
                // A negative delta means a clock moved backwards since the baseline, and this is
                // flagged. The baseline is not refreshed in this branch, so the next run still
                // compares with the old values.
                if (jCurrentTimeMillis < 0 || jElapsedRealtime < 0) {
                    byte[] bArr3 = {};
                    TimeCheck.decode(bArr3, new byte[0]);
                    String str4 = new String(bArr3, StandardCharsets.UTF_8).intern();
                    byte[] bArr4 = {};
                    TimeCheck.decode(bArr4, new byte[0]);
                    timeCheck.reportDetection(str4, new String(bArr4, StandardCharsets.UTF_8).intern());
                    z5 = true;
                } else {
                    // Both clocks should advance by about the same amount, so a gap over 60000 ms
                    // flags a jump. Example: a wall-clock advance of 130000 ms against 60000 ms of
                    // elapsed time gives 70000 > 60000 and is flagged. An advance of 100000 ms
                    // gives 40000 and is not flagged.
                    z5 = Math.abs(jCurrentTimeMillis - jElapsedRealtime) > 60000;
                    if (z5) {
                        byte[] bArr5 = {};
                        TimeCheck.decode(bArr5, new byte[0]);
                        String str5 = new String(bArr5, StandardCharsets.UTF_8).intern();
                        byte[] bArr6 = {};
                        TimeCheck.decode(bArr6, new byte[0]);
                        timeCheck.reportDetection(str5, new String(bArr6, StandardCharsets.UTF_8).intern());
                    }
                    // The baseline is refreshed even after a detection, so the next run measures
                    // only new drift.
                    timeCheck.lastWallClock = System.currentTimeMillis();
                    timeCheck.lastElapsedRealtime = SystemClock.elapsedRealtime();
                }
                boolean z9;
                try {
                    PackageManager packageManager = context.getPackageManager();
                    PackageInfo packageInfo = packageManager != null ? packageManager.getPackageInfo(context.getPackageName(), 0) : null;
                    if (packageInfo != null) {
                        // Flags a clock set earlier than known events: the package's first install
                        // time, the build time or the package's last update time lying after the
                        // recorded wall clock. In the normal branch the baseline was just
                        // refreshed, so this in effect compares with the current wall clock.
                        z9 = packageInfo.firstInstallTime > timeCheck.lastWallClock || Build.TIME > timeCheck.lastWallClock || packageInfo.lastUpdateTime > timeCheck.lastWallClock;
                        if (z9) {
                            byte[] bArr7 = {};
                            TimeCheck.decode(bArr7, new byte[0]);
                            String str6 = new String(bArr7, StandardCharsets.UTF_8).intern();
                            byte[] bArr8 = {};
                            TimeCheck.decode(bArr8, new byte[0]);
                            timeCheck.reportDetection(str6, new String(bArr8, StandardCharsets.UTF_8).intern());
                        }
                    } else {
                        z9 = false;
                    }
                } catch (Exception unused) {
                    // A failed package lookup counts as no detection rather than aborting the
                    // whole check.
                    z9 = false;
                }
                boolean z10 = z5 | z9;
                TimeSource session = timeCheck.timeSource;
                // The time source must be set before this check runs; otherwise an
                // uninitialised-property exception is thrown here.
                if (session == null) {
                    byte[] bArr9 = {};
                    TimeCheck.decode(bArr9, new byte[0]);
                    Intrinsics.throwUninitializedPropertyAccessException(new String(bArr9, StandardCharsets.UTF_8).intern());
                    throw null;
                }
                boolean z6 = false;
                boolean timeAvailable = true;
                // A null reference means no synchronized time is available yet.
                if (((AtomicReference) ((SyncState) session.state).reference).get() == null) {
                    // Give a background sync a chance to finish, unless running on the main thread.
                    try {
                        Thread mainThread = Looper.getMainLooper().getThread();
                        Looper looper = Looper.myLooper();
                        if (!Intrinsics.areEqual(mainThread, looper != null ? looper.getThread() : null)) {
                            // The sleep blocks the calling thread for 4 seconds. The main-thread
                            // test keeps this off the UI thread, and a thread without a looper
                            // counts as not main. An interrupted sleep is swallowed.
                            Thread.sleep(4000L);
                        }
                    } catch (Exception unused2) {
                    }
                    TimeSource session2 = timeCheck.timeSource;
                    if (session2 == null) {
                        byte[] bArr10 = {};
                        TimeCheck.decode(bArr10, new byte[0]);
                        Intrinsics.throwUninitializedPropertyAccessException(new String(bArr10, StandardCharsets.UTF_8).intern());
                        throw null;
                    }
                    // If the reference is still null after the wait, the comparison with the
                    // synchronized time is skipped and cannot flag.
                    timeAvailable = ((AtomicReference) ((SyncState) session2.state).reference).get() != null;
                }
                if (timeAvailable) {
                    try {
                        TimeSource session3 = timeCheck.timeSource;
                        if (session3 == null) {
                            byte[] bArr11 = {};
                            TimeCheck.decode(bArr11, new byte[0]);
                            Intrinsics.throwUninitializedPropertyAccessException(new String(bArr11, StandardCharsets.UTF_8).intern());
                            throw null;
                        }
                        long time = session3.currentDate().getTime();
                        // Compares the wall clock with the synchronized time using the same 60000
                        // ms limit. The absolute difference in milliseconds is passed as the
                        // detection detail.
                        long jAbs = Math.abs(System.currentTimeMillis() - time);
                        if (jAbs > 60000) {
                            byte[] bArr12 = {};
                            TimeCheck.decode(bArr12, new byte[0]);
                            timeCheck.reportDetection(new String(bArr12, StandardCharsets.UTF_8).intern(), String.valueOf(jAbs));
                            z6 = true;
                        } else {
                            z6 = false;
                        }
                    } catch (IllegalStateException unused3) {
                        // An IllegalStateException from the time source is treated as no
                        // detection.
                        z6 = false;
                    }
                }
                // The first flag is true only when none of the three stages flagged; each stage
                // has already reported its own detection above.
                return new CheckResult(!(z10 | z6), true, true);

            case 8:
                NetworkCheck networkCheck = (NetworkCheck) this.target;
                Context context2 = (Context) this.argument;
                byte[] bArr13 = {};
                NetworkCheck.decode(bArr13, new byte[0]);
                new String(bArr13, StandardCharsets.UTF_8).intern();
                byte[] bArr14 = {};
                NetworkCheck.decode(bArr14, new byte[0]);
                Intrinsics.checkNotNullParameter(context2, new String(bArr14, StandardCharsets.UTF_8).intern());
                byte[] bArr15 = {};
                NetworkCheck.decode(bArr15, new byte[0]);
                // The service lookup can return null, and in that case the check passes without
                // inspecting anything.
                ConnectivityManager connectivityManager2 = (ConnectivityManager) context2.getSystemService(new String(bArr15, StandardCharsets.UTF_8).intern());
                Network activeNetwork;
                NetworkCapabilities networkCapabilitiesNetworkCapabilities;
                boolean z13;
                // The active network's capabilities must exist and include transport type 1. With
                // no manager, no active network or no capabilities, the check passes.
                if ((connectivityManager2 == null || (activeNetwork = connectivityManager2.getActiveNetwork()) == null || (networkCapabilitiesNetworkCapabilities = connectivityManager2.getNetworkCapabilities(activeNetwork)) == null) ? false : networkCapabilitiesNetworkCapabilities.hasTransport(1)) {
                    byte[] bArr16 = {};
                    NetworkCheck.decode(bArr16, new byte[0]);
                    boolean z11 = x.c_2.a(context2, new String(bArr16, StandardCharsets.UTF_8).intern()) == 0;
                    byte[] bArr17 = {};
                    NetworkCheck.decode(bArr17, new byte[0]);
                    boolean z12 = x.c_2.a(context2, new String(bArr17, StandardCharsets.UTF_8).intern()) == 0;
                    boolean z14 = false;
                    // Connection info is read only when both lookups return 0; otherwise z14 stays
                    // false and the check passes.
                    if (z11 && z12) {
                        byte[] bArr18 = {};
                        NetworkCheck.decode(bArr18, new byte[0]);
                        WifiManager wifiManager = (WifiManager) context2.getApplicationContext().getSystemService(new String(bArr18, StandardCharsets.UTF_8).intern());
                        WifiInfo wifiInfo;
                        if (wifiManager != null && (wifiInfo = wifiManager.getConnectionInfo()) != null) {
                            try {
                                // Android 12 (VERSION_CODES.S) and newer use checkConnection;
                                // older versions use checkConnectionLegacy, which also receives
                                // the Wi-Fi manager. Any exception from either counts as no
                                // detection.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    z14 = networkCheck.checkConnection(wifiInfo);
                                } else {
                                    z14 = networkCheck.checkConnectionLegacy(wifiInfo, wifiManager);
                                }
                            } catch (Exception unused4) {
                                z14 = false;
                            }
                        }
                    }
                    // The check passes when the connection check did not flag.
                    z13 = !z14;
                } else {
                    z13 = true;
                }
                return new CheckResult(z13, true, true);

            case 9:
                // Delegates the whole check to RegexCheck.check with the context.
                return RegexCheck.check((RegexCheck) this.target, (Context) this.argument);

            case 10:
                BaseVerifier stringTable = (StringTable) this.target;
                Context context3 = (Context) this.argument;
                byte[] bArr19 = {};
                StringTable.decode(bArr19, new byte[0]);
                new String(bArr19, StandardCharsets.UTF_8).intern();
                byte[] bArr20 = {};
                StringTable.decode(bArr20, new byte[0]);
                Intrinsics.checkNotNullParameter(context3, new String(bArr20, StandardCharsets.UTF_8).intern());
                // The path is lowercased with Locale.ROOT so the substring test does not depend on
                // the device language. Markers can only match through their lowercase form.
                String lowerCase = context3.getFilesDir().getAbsolutePath();
                byte[] bArr21 = {};
                StringTable.decode(bArr21, new byte[0]);
                Intrinsics.checkNotNullExpressionValue(lowerCase, new String(bArr21, StandardCharsets.UTF_8).intern());
                String lowerCase2 = lowerCase.toLowerCase(Locale.ROOT);
                byte[] bArr22 = {};
                StringTable.decode(bArr22, new byte[0]);
                Intrinsics.checkNotNullExpressionValue(lowerCase2, new String(bArr22, StandardCharsets.UTF_8).intern());
                List list = StringTable.markers;
                boolean z16;
                // First: the app's files directory contains a known marker.
                if (list == null || !list.isEmpty()) {
                    Iterator it2 = list.iterator();
                    while (true) {
                        if (it2.hasNext()) {
                            // The first marker contained in the path ends the search, and the full
                            // lowercased path becomes the detection detail.
                            if (StringUtils.contains(lowerCase2, (String) it2.next())) {
                                z16 = true;
                                break;
                            }
                        } else {
                            z16 = false;
                            break;
                        }
                    }
                } else {
                    z16 = false;
                }
                if (z16) {
                    byte[] bArr23 = {};
                    StringTable.decode(bArr23, new byte[0]);
                    stringTable.reportDetection(new String(bArr23, StandardCharsets.UTF_8).intern(), lowerCase2);
                }
                if (!z16) {
                    // Second: a line of the inspected file contains a known marker.
                    boolean z17;
                    try {
                        byte[] bArr24 = {};
                        StringTable.decode(bArr24, new byte[0]);
                        String str7 = new String(bArr24, StandardCharsets.UTF_8).intern();
                        FileReader fileReader = new FileReader(str7);
                        BufferedReader bufferedReader = new BufferedReader(fileReader);
                        String str9;
                        try {
                            // Scans lines in order and, within each line, markers in list order;
                            // the first line holding any marker stops the scan. Example: if the
                            // third line contains the marker at index 4, "4" is reported and no
                            // later lines are read.
                            Iterator it3 = TextStreamsKt.lineSequence(bufferedReader).iterator();
                            String str;
                            while (true) {
                                if (it3.hasNext()) {
                                    String str8 = (String) it3.next();
                                    Iterator it4 = list.iterator();
                                    Object obj3;
                                    while (true) {
                                        if (it4.hasNext()) {
                                            obj3 = it4.next();
                                            if (StringUtils.contains(str8, (String) obj3)) {
                                                break;
                                            }
                                        } else {
                                            obj3 = null;
                                            break;
                                        }
                                    }
                                    str = (String) obj3;
                                    if (str != null) {
                                        break;
                                    }
                                } else {
                                    str = null;
                                    break;
                                }
                            }
                            str9 = str;
                            if (str9 != null) {
                                byte[] bArr25 = {};
                                StringTable.decode(bArr25, new byte[0]);
                                stringTable.reportDetection(new String(bArr25, StandardCharsets.UTF_8).intern(), String.valueOf(list.indexOf(str9)));
                            }
                        } catch (Throwable th5) {
                            try {
                                throw th5;
                            } catch (Throwable th6) {
                                CloseableKt.closeFinally(bufferedReader, th5);
                                throw th6;
                            }
                        }
                        z17 = str9 != null;
                        // On the normal path the reader is closed here, after the result has been
                        // taken.
                        bufferedReader.close();
                    } catch (Exception e) {
                        byte[] bArr26 = {};
                        StringTable.decode(bArr26, new byte[0]);
                        new String(bArr26, StandardCharsets.UTF_8).intern();
                        e.toString();
                        // Failing to open or read the file, for example because it does not exist,
                        // counts as no detection.
                        z17 = false;
                    }
                    boolean z15;
                    if (z17) {
                        z15 = true;
                    } else {
                        // Third: ask the native layer; the reply is XOR-masked and ends with a checksum byte.
                        String packageName = context3.getPackageName();
                        byte[] bArr27 = {};
                        StringTable.decode(bArr27, new byte[0]);
                        Intrinsics.checkNotNullExpressionValue(packageName, new String(bArr27, StandardCharsets.UTF_8).intern());
                        // Both bytes passed to the native call are the first byte of the same key
                        // source. bE0 seeds the checksum and bE02 is the XOR mask for the reply.
                        F7.d_2 keySource = F7.e_2.m;
                        byte bE0 = ArraysKt.first(keySource.a());
                        byte bE02 = ArraysKt.first(keySource.a());
                        byte[] bArrP = Natives.a.p(packageName, bE0, bE02);
                        byte[] bArr28 = {};
                        StringTable.decode(bArr28, new byte[0]);
                        String str10 = new String(bArr28, StandardCharsets.UTF_8).intern();
                        byte[] bArrP0;
                        // A null reply is reported as an error and yields no verdict.
                        if (bArrP == null) {
                            byte[] bArr29 = {};
                            StringTable.decode(bArr29, new byte[0]);
                            stringTable.reportError(str10, new String(bArr29, StandardCharsets.UTF_8).intern());
                            bArrP0 = null;
                        } else {
                            ArrayList arrayList2 = new ArrayList(bArrP.length);
                            int length = bArrP.length;
                            int i3 = 0;
                            while (i3 < length) {
                                // Unmasks every reply byte with bE02, the trailing checksum byte
                                // included.
                                arrayList2.add(Byte.valueOf((byte) (bArrP[i3] ^ bE02)));
                                i3++;
                            }
                            // The last unmasked byte is the checksum and the bytes before it are
                            // the payload.
                            bArrP0 = CollectionsKt.toByteArray(CollectionsKt.dropLast(arrayList2, 1));
                            byte bByteValue = ((Number) CollectionsKt.last(arrayList2)).byteValue();
                            // The expected checksum is bE0 XORed with each payload byte. A
                            // one-byte reply has an empty payload, so its checksum must equal bE0
                            // itself. Example: bE0 0x10 and mask 0x20 turn the raw reply {0x21,
                            // 0x31} into {0x01, 0x11}. The payload is {0x01}, and 0x10 ^ 0x01 =
                            // 0x11 matches the checksum.
                            if (bArrP.length != 1) {
                                int length2 = bArrP0.length;
                                int i4 = 0;
                                while (i4 < length2) {
                                    bE0 = (byte) (bE0 ^ bArrP0[i4]);
                                    i4++;
                                }
                            }
                            // A checksum mismatch, the error response and the failure response are
                            // each reported as errors, while the ignored response clears the
                            // payload silently. All of these leave no verdict.
                            if (bByteValue != bE0) {
                                byte[] bArr30 = {};
                                StringTable.decode(bArr30, new byte[0]);
                                stringTable.reportError(str10, new String(bArr30, StandardCharsets.UTF_8).intern());
                                bArrP0 = null;
                            } else if (Arrays.equals(bArrP0, stringTable.errorResponse)) {
                                byte[] bArr31 = {};
                                StringTable.decode(bArr31, new byte[0]);
                                stringTable.reportError(str10, new String(bArr31, StandardCharsets.UTF_8).intern());
                                bArrP0 = null;
                            } else if (Arrays.equals(bArrP0, stringTable.failureResponse)) {
                                byte[] bArr32 = {};
                                StringTable.decode(bArr32, new byte[0]);
                                stringTable.reportError(str10, new String(bArr32, StandardCharsets.UTF_8).intern());
                                bArrP0 = null;
                            } else if (Arrays.equals(bArrP0, stringTable.ignoredResponse)) {
                                bArrP0 = null;
                            }
                        }
                        Boolean boolValueOf;
                        if (bArrP0 == null) {
                            boolValueOf = null;
                        } else {
                            // A usable verdict must be exactly one byte of 0 or 1, and any other
                            // payload is reported as an error. In the example above, payload
                            // {0x01} means detected.
                            if (bArrP0.length != 1 || (bArrP0[0] != 0 && bArrP0[0] != 1)) {
                                byte[] bArr33 = {};
                                StringTable.decode(bArr33, new byte[0]);
                                stringTable.reportError(str10, new String(bArr33, StandardCharsets.UTF_8).intern());
                                boolValueOf = null;
                            } else {
                                boolValueOf = Boolean.valueOf(bArrP0[0] == 1);
                            }
                        }
                        // A missing verdict, from any error path, counts as not detected.
                        if (boolValueOf != null ? boolValueOf.booleanValue() : false) {
                            byte[] bArr34 = {};
                            StringTable.decode(bArr34, new byte[0]);
                            String str11 = new String(bArr34, StandardCharsets.UTF_8).intern();
                            byte[] bArr35 = {};
                            StringTable.decode(bArr35, new byte[0]);
                            stringTable.reportDetection(str11, new String(bArr35, StandardCharsets.UTF_8).intern());
                            z15 = true;
                        } else {
                            z15 = false;
                        }
                    }
                    // z16 now records whether any of the three stages detected something; each
                    // later stage runs only when the earlier ones found nothing.
                    z16 = z15;
                }
                // The first flag is true only when no stage detected.
                return new CheckResult(!z16, true, true);

            case 11:
                // Unregisters the receiver from the context held by the registration. Android's
                // unregisterReceiver throws IllegalArgumentException if that receiver is not
                // currently registered.
                Registration threatDetectedCallback = (Registration) this.target;
                CheckReceiver checkReceiver = (CheckReceiver) this.argument;
                ((Context) threatDetectedCallback.context).unregisterReceiver(checkReceiver);
                return Unit.INSTANCE;

            default:
                Registration threatDetectedCallback2 = (Registration) this.target;
                b2.e_2 networkCallbackWrapper = (b2.e_2) this.argument;
                ConnectivityManager connectivityManager3 = (ConnectivityManager) threatDetectedCallback2.connectivityManager;
                // A null connectivity manager makes this branch a no-op.
                if (connectivityManager3 != null) {
                    connectivityManager3.unregisterNetworkCallback(networkCallbackWrapper);
                }
                return Unit.INSTANCE;
        }
    }
}
