/*
 * Decides whether installed packages break a configured policy and reports what it finds.
 * scanInstallers gets an AppOpsManager the first time it runs, submits a PackageScanTask that
 * fills two sets, records the task, and sends an intent with the flagged items when the task is
 * not allowed. verifyPackage applies the PolicyConfig lists in a fixed order: trusted package
 * names, trusted APK digests, a system-or-installer test, then permission groups. It reports
 * findings to a Reporter and returns a Verdict or null. The appOps field, set by scanInstallers,
 * is shared with verifyPackage and checkOp. Each string used here is built from a byte array after
 * decode has changed it in place.
 */
package app.security2;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import bits.BitOps;
import app.security.check.ContextHolder;
import index.IndexMixer;
import kotlin.io.CloseableKt;
import math.MathUtil;
import app.policy.PolicyConfig;
import app.tasks2.PackageScanTask;
import app.security.StringUtils;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Verifier whose policy lists come from the PolicyConfig held in settings.config; a null settings
 * means no lists, so no package is trusted and no installer is listed.
 */
public final class PackageVerifier extends BaseVerifier {
    /**
     * Starts null and is filled by the first scanInstallers call; until then verifyPackage's
     * Q-and-later app-op check finds no manager and gives no mode.
     */
    public AppOpsManager appOps;
    /**
     * May be null because the constructor does not check it; each reader tests it before use.
     */
    public final VerifierSettings settings;

    /**
     * Only the two holders are null-checked here, through Intrinsics, which throws if either is
     * null; verifierSettings is stored as given.
     */
    public PackageVerifier(ContextHolder contextHolder, BroadcastSender listenerHolder, VerifierSettings verifierSettings) {
        super(contextHolder, listenerHolder);
        byte[] contextMessage = {};
        decode(contextMessage, new byte[]{});
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullParameter(contextHolder, new String(contextMessage, charset).intern());
        byte[] listenerMessage = {};
        decode(listenerMessage, new byte[]{});
        Intrinsics.checkNotNullParameter(listenerHolder, new String(listenerMessage, charset).intern());
        this.settings = verifierSettings;
    }

    // Decodes an obfuscated string in place with the given key.
    public static void decode(byte[] data, byte[] key) {
        // The loop edits input, which is the caller's data array, so the result is left in data
        // and nothing is returned.
        byte[] input = data;
        byte[] keyBytes = null;
        int tailIndex = 0;
        int pos = 0;
        int tailCount = 0;
        // state drives a dispatch loop: each pass turns it through bitwise arithmetic into a
        // switch selector, and each case sets the state for the next pass; only the return case
        // leaves the method.
        int state = -894652659;
        byte[] buffer = null;
        while (true) {
            int high = (state & 0x1000000) * (state | 0x1000000) + (state & 0xfeffffff) * (~state & 0x1000000);
            int shifted = state >>> 8;
            int merged = shifted + high - (shifted & high);
            int selector = (merged ^ 0x56e7650f) + (merged & 0x56e7650f) * 2;
            // These defaults are reset on every pass, and each case overwrites state before
            // continuing.
            int nextState = 145880015;
            state = 1298988808;
            int hasWords = 1;
            switch (selector - 1434379843 + (~selector & 0x557ee643) * 2) {
                // Changes one key byte using a neighbouring key byte, so the key array is modified
                // along with the data.
                case -1970406716:
                    {
                        int length = buffer.length;
                        int negIndex = 0 - tailIndex;
                        int notNegIndex = ~negIndex;
                        int target = (length | negIndex) - (0x23ed3929 & notNegIndex & length) + ((negIndex | 0x23ed3929) & length);
                        byte current = keyBytes[target];
                        int lengthCopy = buffer.length;
                        byte previous = keyBytes[(lengthCopy ^ notNegIndex) + (negIndex | lengthCopy) * 2 + 1];
                        int negCurrent = (byte) 0 - (byte) current;
                        keyBytes[target] = (byte) ((byte) ((byte) 2 * (byte) (previous & ~negCurrent)) - (byte) (previous ^ negCurrent));
                        state = -34715366;
                        continue;
                    }
                // Handles one full word: four data bytes and the four key bytes at the same
                // indexes are joined low byte first. For a pos that is a multiple of 4, the index
                // expressions give byte3Index = pos+3 (pos | 0xfffffffc is -4) and byte2Index =
                // pos+2.
                case -1882653318:
                    {
                        int byte3Index = pos - 1 - (pos | 0xfffffffc);
                        byte keyHighByte = (byte) keyBytes[byte3Index];
                        int keyByte3 = (keyHighByte & 0x1000000) * (keyHighByte | 0x1000000) + (keyHighByte & 0xfeffffff) * (~keyHighByte & 0x1000000);
                        int byte2Index = pos + 3 + (-1 - pos | 0xfffffffd);
                        int keyRaw2 = keyBytes[byte2Index] & 0xff;
                        int keyByte2 = keyRaw2 * (~keyRaw2 & 0x10000);
                        int keyHigh = ~((keyByte3 | (~keyByte2 | 0x45bca602)) - (keyByte2 & 0x45bca602 | keyByte3));
                        int byte1Index = BitOps.combine(0x29123d34 & pos, pos, 1, 0x29123d35 & pos);
                        int keyRaw1 = keyBytes[byte1Index] & 0xff;
                        int keyUpper = (~keyHigh & keyRaw1 * (~keyRaw1 & 0x100)) + keyHigh;
                        int keyWord = keyUpper - 1 - (~(keyBytes[pos] & 0xff) | keyUpper);
                        byte dataHighByte = (byte) buffer[byte3Index];
                        int dataByte3 = (dataHighByte & 0x1000000) * (dataHighByte | 0x1000000) + (dataHighByte & 0xfeffffff) * (~dataHighByte & 0x1000000);
                        int dataRaw2 = buffer[byte2Index] & 0xff;
                        int dataByte2 = dataRaw2 * (~dataRaw2 & 0x10000);
                        int dataHigh = ~((dataByte3 | (~dataByte2 | 0xe56f6087)) - (dataByte2 & 0xe56f6087 | dataByte3));
                        int dataRaw1 = buffer[byte1Index] & 0xff;
                        int dataByte1 = dataRaw1 * (~dataRaw1 & 0x100);
                        int dataRaw0 = buffer[pos] & 0xff;
                        int dataWord = (dataByte1 + dataHigh - (dataByte1 & dataHigh) & ~dataRaw0) + dataRaw0;
                        double keyValue = keyWord;
                        // Any comparison with NaN is false, so the ternary yields 1, and 1 >>> 31
                        // is 0; the shift is zero and shiftedKey equals keyWord.
                        int shiftedKey = keyWord << ((keyValue < Double.NaN ? -1 : keyValue == Double.NaN ? 0 : 1) >>> 31);
                        // a + b - 2*(a & b) equals a XOR b, so this is the key word XOR the data
                        // word.
                        int xored = shiftedKey + dataWord - (shiftedKey & dataWord) * 2;
                        int word = 659933421 - (xored & 2 | -1983400303 - xored);
                        // The result is written back low byte first over the same four positions.
                        buffer[pos] = (byte) word;
                        buffer[byte1Index] = (byte) (word >>> 8);
                        buffer[byte2Index] = (byte) (word >>> 16);
                        buffer[byte3Index] = (byte) (word >>> 24);
                        // For a multiple of 4, (pos ^ 4) + (pos & 4) * 2 equals pos + 4.
                        pos = (pos ^ 4) + (pos & 4) * 2;
                        int length = buffer.length;
                        int negRemainder = 0 - buffer.length % 4;
                        long position = pos;
                        // limit is the length rounded down to a multiple of 4; for a 10-byte array
                        // it is 8, so words start at 0 and 4, and after pos becomes 8 the word
                        // loop stops.
                        long limit = (length ^ negRemainder) + (length & negRemainder) * 2;
                        int more = (position < limit ? -1 : position == limit ? 0 : 1) >>> 31 & 1;
                        if (more != 0) {
                            nextState = 196573321;
                        }
                        if (more != 0) {
                            state = -826922365;
                            continue;
                        }
                        state = nextState;
                        continue;
                    }
                // The only exit from the loop.
                case -625567707:
                    return;
                // Any comparison with NaN is false, so the test below is never true and this case
                // always moves on to the key-adjusting state; it also starts tailIndex at the tail
                // count.
                case 172635213:
                    {
                        int length = buffer.length;
                        int negCount = 0 - tailCount;
                        double lastKey = (byte) keyBytes[(length ^ negCount) + (length & negCount) * 2];
                        if ((lastKey < Double.NaN ? -1 : lastKey == Double.NaN ? 0 : 1) <= -1) {
                            state = 196573321;
                        } else {
                            state = -34715366;
                        }
                        tailIndex = tailCount;
                        continue;
                    }
                // Handles one trailing byte that does not fill a word, counting back from the end
                // of the array.
                case 614184219:
                    {
                        int length = buffer.length;
                        int negIndex = 0 - tailIndex;
                        int mixedLength = MathUtil.merge(negIndex, length);
                        int dataLength = buffer.length;
                        // (L ^ n) + (L & n) * 2 is L + n, so this reads buffer[length -
                        // tailIndex].
                        byte dataByte = buffer[(dataLength ^ negIndex) + (dataLength & negIndex) * 2];
                        int keyLength = buffer.length;
                        int tailOffset = 0 - negIndex;
                        // This index also simplifies to length - tailIndex, so the key must be at
                        // least as long as the data.
                        byte keyByte = keyBytes[(~tailOffset & keyLength) * 2 - (keyLength ^ tailOffset)];
                        // keyByte + dataByte - 2*(keyByte & dataByte) is the XOR of the two bytes.
                        buffer[IndexMixer.mix(length & 2 | mixedLength, negIndex * 3)] = (byte) ((byte) ((byte) keyByte + (byte) dataByte)
                                - (byte) ((byte) 2 * (byte) (keyByte & dataByte)));
                        // The two constants have no set bits in common and together cover all 32
                        // bits, so the sum is tailIndex - 1; the tail is walked down by one.
                        tailCount = (0xebda5001 | tailIndex) + (0x1425affe | tailIndex);
                        long current = tailIndex;
                        long two = 2;
                        // When tailIndex was 1, the last tail byte is done, so the tail part ends.
                        int below = (current < two ? -1 : current == two ? 0 : 1) >>> 31 & 1;
                        if (below != 0) {
                            state = 196573321;
                        }
                        if (below != 0) {
                            break;
                        }
                        continue;
                    }
                // Setup step: points buffer and keyBytes at the arguments and starts pos at 0.
                case 835516413:
                    {
                        int length = data.length;
                        int remainder = 0 - (0 - data.length % 4);
                        // (L ^ r) - (~L & r) * 2 equals L - r, the length rounded down to a
                        // multiple of 4; for 3 bytes it is 0, so the word step is skipped and only
                        // tail bytes are handled.
                        if ((length ^ remainder) - (~length & remainder) * 2 <= 0) {
                            hasWords = 0;
                        }
                        if (hasWords != 0) {
                            nextState = 196573321;
                        }
                        if (hasWords != 0) {
                            state = -826922365;
                        } else {
                            state = nextState;
                        }
                        keyBytes = key;
                        buffer = input;
                        pos = 0;
                        continue;
                    }
                // Counts the bytes past the last full word; with 0 of them there is no tail to
                // process.
                case 1888416065:
                    {
                        tailCount = buffer.length % 4;
                        long count = tailCount;
                        long one = 1;
                        int none = (count < one ? -1 : count == one ? 0 : 1) >>> 31 & 1;
                        if (none != 0) {
                            state = 196573321;
                        }
                        if (none != 0) {
                            break;
                        }
                        continue;
                    }
                default:
                    state = 196573321;
                    continue;
            }
            // Reached only through the break in the tail cases, which replaces the state they set.
            state = -518432968;
        }
    }

    /**
     * Needs a non-null context; appOps is looked up from it before the settings check, so it is
     * set even when no scan runs.
     */
    @Override
    public final void scanInstallers(Context context) {
        byte[] contextMessage = {};
        decode(contextMessage, new byte[]{});
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullParameter(context, new String(contextMessage, charset).intern());
        if (this.appOps == null) {
            byte[] serviceName = {};
            decode(serviceName, new byte[]{});
            this.appOps = (AppOpsManager) context.getSystemService(new String(serviceName, charset).intern());
        }
        // Without settings there is no policy, so nothing is scanned or broadcast.
        if (this.settings == null) {
            return;
        }
        // Insertion-ordered sets that the scan task receives to fill with found packages and
        // flagged items.
        Set foundPackages = new LinkedHashSet<>();
        Set flaggedItems = new LinkedHashSet<>();
        PackageManager packageManager = context.getPackageManager();
        // The task gets the package manager and this verifier; the trailing 1 is passed as given.
        Task task = Tasks.submit(new PackageScanTask(packageManager, this, foundPackages, flaggedItems, 1));
        // Copies whatever flaggedItems holds at this point; later additions to the set do not
        // reach the intent.
        ArrayList flaggedList = new ArrayList<>(flaggedItems);
        byte[] firstLabel = {};
        BaseVerifier.decode(firstLabel, new byte[]{});
        new String(firstLabel, charset).intern();
        byte[] secondLabel = {};
        BaseVerifier.decode(secondLabel, new byte[]{});
        new String(secondLabel, charset).intern();
        byte[] recordName = {};
        BaseVerifier.decode(recordName, new byte[]{});
        // The task is always recorded under a name before its outcome is read, so a failed task is
        // logged as well as reported.
        super.record(new String(recordName, charset).intern(), task);
        // A failed task is reported, but the code still goes on to check allowed and may
        // broadcast.
        if (task.isFailed()) {
            byte[] failureName = {};
            BaseVerifier.decode(failureName, new byte[]{});
            super.reportFailure(new String(failureName, charset).intern());
        }
        // An allowed result ends the scan with no broadcast.
        if (task.allowed) {
            return;
        }
        byte[] actionBytes = {};
        BaseVerifier.decode(actionBytes, new byte[]{});
        String action = new String(actionBytes, charset).intern();
        // The sender from the base class is assumed to be a BroadcastSender; the cast throws
        // otherwise.
        BroadcastSender broadcastSender = (BroadcastSender) this.sender;
        byte[] actionMessage = {};
        BroadcastSender.decode(actionMessage, new byte[]{});
        Intrinsics.checkNotNullParameter(action, new String(actionMessage, charset).intern());
        byte[] unusedLabel = {};
        BroadcastSender.decode(unusedLabel, new byte[]{});
        new String(unusedLabel, charset).intern();
        // The action is kept in the sender's history before the intent is built.
        broadcastSender.history.add(action);
        byte[] intentAction = {};
        BroadcastSender.decode(intentAction, new byte[]{});
        // The intent carries two extras: the action string and the copied list of flagged items.
        Intent intent = new Intent(new String(intentAction, charset).intern());
        byte[] actionKey = {};
        BroadcastSender.decode(actionKey, new byte[]{});
        intent.putExtra(new String(actionKey, charset).intern(), action);
        byte[] listKey = {};
        BroadcastSender.decode(listKey, new byte[]{});
        intent.putParcelableArrayListExtra(new String(listKey, charset).intern(), flaggedList);
        // Delivery is left to the sender's reporter.
        broadcastSender.reporter.report(intent);
    }

    // Reflective app-op check with op code 66 for releases without unsafeCheckOpNoThrow.
    public final int checkOp(ApplicationInfo applicationInfo, String packageName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        byte[] methodBytes = {};
        decode(methodBytes, new byte[]{});
        Charset charset = StandardCharsets.UTF_8;
        String methodName = new String(methodBytes, charset).intern();
        // Signature (int, int, String): op code, uid and package name, matching the arguments
        // passed below.
        Class[] parameterTypes = new Class[3];
        parameterTypes[1] = parameterTypes[0] = int.class;
        parameterTypes[2] = String.class;
        // Reflection errors propagate to the caller, and verifyPackage swallows them in its catch.
        Object result = AppOpsManager.class.getMethod(methodName, parameterTypes).invoke(this.appOps, 66, applicationInfo.uid, packageName);
        byte[] resultMessage = {};
        decode(resultMessage, new byte[]{});
        // Throws if the call returns null; otherwise the result is unboxed as an Integer mode.
        Intrinsics.checkNotNull(result, new String(resultMessage, charset).intern());
        return (Integer) result;
    }

    /**
     * Checks are tried in order and the first trust match returns at once. Later steps can report
     * findings and still lead to a null result when the package is neither untrusted by installer
     * nor otherwise flagged.
     */
    public final Verdict verifyPackage(PackageManager packageManager, PackageInfo packageInfo, Reporter reporter) {
        VerifierSettings verifierSettings = this.settings;
        String[] trustedPackages;
        List trustedPackageList;
        if (verifierSettings != null && (trustedPackages = ((PolicyConfig) verifierSettings.config).trustedPackages) != null) {
            trustedPackageList = ArraysKt.asList(trustedPackages);
        } else {
            trustedPackageList = null;
        }
        int trustedIndex;
        // A listed package name is reported with its position in the list (for example "2" for the
        // third entry) and gets a verdict with no permission set.
        if (trustedPackageList != null && !trustedPackageList.isEmpty() && (trustedIndex = trustedPackageList.indexOf(packageInfo.packageName)) >= 0) {
            byte[] findingName = {};
            decode(findingName, new byte[]{});
            Charset charset = StandardCharsets.UTF_8;
            reporter.report(new Finding(new String(findingName, charset).intern(), String.valueOf(trustedIndex)));
            byte[] verdictName = {};
            decode(verdictName, new byte[]{});
            return new Verdict(new String(verdictName, charset).intern(), null);
        }
        List trustedSources;
        if (verifierSettings != null) {
            String[] sources = ((PolicyConfig) verifierSettings.config).trustedSources;
            trustedSources = sources != null ? ArraysKt.asList(sources) : null;
        } else {
            trustedSources = null;
        }
        // Digest trust needs a source path on disk; packages without applicationInfo or sourceDir
        // skip to the installer check.
        if (trustedSources != null && !trustedSources.isEmpty()) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo != null) {
                String sourceDir = applicationInfo.sourceDir;
                if (sourceDir != null) {
                    File file = new File(sourceDir);
                    String hexDigest = null;
                    try {
                        byte[] algorithm = {};
                        decode(algorithm, new byte[]{});
                        Charset charset = StandardCharsets.UTF_8;
                        // Any exception while hashing leaves hexDigest null, and the membership
                        // test below then looks for null in the list.
                        MessageDigest messageDigest = MessageDigest.getInstance(new String(algorithm, charset).intern());
                        FileInputStream fileInputStream = new FileInputStream(file);
                        try {
                            // The file is streamed in 8192-byte chunks, so large APKs are never
                            // read into memory at once.
                            byte[] buffer = new byte[8192];
                            while (true) {
                                int read = fileInputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                messageDigest.update(buffer, 0, read);
                            }
                        } catch (Throwable th) {
                            // On a read error the stream is closed through closeFinally and the
                            // error rethrown to the outer catch; on success it is closed
                            // explicitly after the loop.
                            try {
                                throw th;
                            } finally {
                                CloseableKt.closeFinally(fileInputStream, th);
                            }
                        }
                        fileInputStream.close();
                        byte[] digest = messageDigest.digest();
                        byte[] digestMessage = {};
                        decode(digestMessage, new byte[]{});
                        Intrinsics.checkNotNullExpressionValue(digest, new String(digestMessage, charset).intern());
                        // Digest bytes are joined with no separator, prefix or limit, each byte
                        // formatted by ByteFormatter.
                        hexDigest = ArraysKt.joinToString(digest, "", "", "", -1, "...", new ByteFormatter(0));
                    } catch (Exception ignored) {
                    }
                    if (CollectionsKt.contains(trustedSources, hexDigest)) {
                        byte[] findingName = {};
                        decode(findingName, new byte[]{});
                        Charset charset = StandardCharsets.UTF_8;
                        reporter.report(new Finding(new String(findingName, charset).intern(), hexDigest));
                        byte[] verdictName = {};
                        decode(verdictName, new byte[]{});
                        return new Verdict(new String(verdictName, charset).intern(), null);
                    }
                }
            }
        }
        // flagged starts true and is cleared only for system packages or packages whose installer
        // is accepted.
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        boolean flagged = true;
        boolean isSystemApp;
        // 129 = FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
        if (applicationInfo == null || (applicationInfo.flags & 129) == 0) {
            // A non-system package still counts as system if its source path contains either of
            // two decoded path fragments; a null path matches neither.
            String sourceDir = applicationInfo != null ? applicationInfo.sourceDir : null;
            boolean inFirstDir;
            if (sourceDir != null) {
                byte[] firstDir = {};
                decode(firstDir, new byte[]{});
                Charset charset = StandardCharsets.UTF_8;
                inFirstDir = StringUtils.contains(sourceDir, new String(firstDir, charset).intern());
            } else {
                inFirstDir = false;
            }
            if (!inFirstDir) {
                boolean inSecondDir;
                if (sourceDir != null) {
                    byte[] secondDir = {};
                    decode(secondDir, new byte[]{});
                    Charset charset = StandardCharsets.UTF_8;
                    inSecondDir = StringUtils.contains(sourceDir, new String(secondDir, charset).intern());
                } else {
                    inSecondDir = false;
                }
                isSystemApp = inSecondDir;
            } else {
                isSystemApp = true;
            }
        } else {
            isSystemApp = true;
        }
        if (!isSystemApp) {
            String packageName = packageInfo.packageName;
            byte[] nameMessage = {};
            decode(nameMessage, new byte[]{});
            Charset charset = StandardCharsets.UTF_8;
            Intrinsics.checkNotNullExpressionValue(packageName, new String(nameMessage, charset).intern());
            String installer;
            try {
                // Before Android R the installer name API is used; from R on, the initiating
                // package of the install source is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    installer = packageManager.getInstallerPackageName(packageName);
                    if (installer == null) {
                        byte[] fallback = {};
                        decode(fallback, new byte[]{});
                        installer = new String(fallback, charset).intern();
                    }
                } else {
                    installer = packageManager.getInstallSourceInfo(packageName).getInitiatingPackageName();
                    if (installer == null) {
                        byte[] fallback = {};
                        decode(fallback, new byte[]{});
                        installer = new String(fallback, charset).intern();
                    }
                }
            } catch (Exception e) {
                // A null installer or any lookup exception leaves the installer as the same
                // decoded fallback string.
                byte[] fallback = {};
                decode(fallback, new byte[]{});
                installer = new String(fallback, charset).intern();
            }
            byte[] unknownInstaller = {};
            decode(unknownInstaller, new byte[]{});
            boolean untrusted;
            // One decoded installer value is never treated as untrusted; any other installer is
            // untrusted unless trustedInstallers lists it, and null settings list nothing.
            if (!Intrinsics.areEqual(installer, new String(unknownInstaller, charset).intern())) {
                boolean listed;
                if (verifierSettings != null) {
                    String[] installers = ((PolicyConfig) verifierSettings.config).trustedInstallers;
                    List installerList = installers != null ? ArraysKt.asList(installers) : null;
                    listed = installerList != null && CollectionsKt.contains(installerList, installer);
                } else {
                    listed = false;
                }
                untrusted = !listed;
            } else {
                untrusted = false;
            }
            // Only an untrusted installer is reported and keeps flagged true.
            if (untrusted) {
                byte[] findingName = {};
                decode(findingName, new byte[]{});
                reporter.report(new Finding(new String(findingName, charset).intern(), installer));
            } else {
                flagged = false;
            }
        } else {
            flagged = false;
        }
        String[] requestedPermissions = packageInfo.requestedPermissions;
        int[] requestedPermissionsFlags = packageInfo.requestedPermissionsFlags;
        String[][] groups;
        ArrayList permissionGroups;
        // Each group must be non-null (checkNotNull throws otherwise) and is kept as a list in
        // configured order.
        if (verifierSettings != null && (groups = ((PolicyConfig) verifierSettings.config).permissionGroups) != null) {
            permissionGroups = new ArrayList<>(groups.length);
            for (String[] group : groups) {
                Intrinsics.checkNotNull(group);
                permissionGroups.add(ArraysKt.asList(group));
            }
        } else {
            permissionGroups = null;
        }
        Set matchedPermissions = null;
        // Group matching needs both the names and their flags; without either array no group is
        // checked.
        if (permissionGroups != null && !permissionGroups.isEmpty() && requestedPermissions != null && requestedPermissionsFlags != null) {
            ArrayList grantedList = new ArrayList<>();
            int flagIndex = 0;
            for (String permission : requestedPermissions) {
                // The flag array is read at the same position as the name, so it must be at least
                // as long as requestedPermissions.
                int nextIndex = flagIndex + 1;
                // 2 = REQUESTED_PERMISSION_GRANTED
                if ((requestedPermissionsFlags[flagIndex] & 2) != 0) {
                    grantedList.add(permission);
                }
                flagIndex = nextIndex;
            }
            Set granted = CollectionsKt.toSet(grantedList);
            int size = permissionGroups.size();
            // Groups are tried in order and the first match stops the loop, so at most one
            // PermissionViolation is reported per package.
            for (int i = 0; i < size; i++) {
                List group = (List) permissionGroups.get(i);
                ApplicationInfo groupAppInfo = packageInfo.applicationInfo;
                if (groupAppInfo != null) {
                    byte[] requestedName = {};
                    decode(requestedName, new byte[]{});
                    Charset charset = StandardCharsets.UTF_8;
                    // The app-op path applies only when the package requests one decoded
                    // permission and the group contains another decoded permission.
                    if (ArraysKt.contains(requestedPermissions, new String(requestedName, charset).intern()) && !group.isEmpty()) {
                        byte[] groupPermission = {};
                        decode(groupPermission, new byte[]{});
                        if (group.contains(new String(groupPermission, charset).intern())) {
                            try {
                                Integer mode;
                                // From Android Q the public unsafeCheckOpNoThrow is used; earlier
                                // releases go through the reflective checkOp.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    AppOpsManager appOpsManager = this.appOps;
                                    if (appOpsManager == null) {
                                        mode = null;
                                    } else {
                                        byte[] opName = {};
                                        decode(opName, new byte[]{});
                                        mode = appOpsManager.unsafeCheckOpNoThrow(new String(opName, charset).intern(), groupAppInfo.uid, packageInfo.packageName);
                                    }
                                } else {
                                    String packageName = packageInfo.packageName;
                                    byte[] nameMessage = {};
                                    decode(nameMessage, new byte[]{});
                                    Intrinsics.checkNotNullExpressionValue(packageName, new String(nameMessage, charset).intern());
                                    mode = checkOp(groupAppInfo, packageName);
                                }
                                // 0 = MODE_ALLOWED
                                if (mode != null && mode.intValue() == 0) {
                                    byte[] violationName = {};
                                    decode(violationName, new byte[]{});
                                    reporter.report(new PermissionViolation(new String(violationName, charset).intern(), group));
                                    // A match records the group's permissions as a set and ends
                                    // the group loop.
                                    matchedPermissions = CollectionsKt.toSet(group);
                                    break;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                // Empty groups are skipped because the all-granted loop below would otherwise
                // match them vacuously.
                if (!group.isEmpty()) {
                    boolean allGranted = true;
                    Iterator iterator = group.iterator();
                    while (iterator.hasNext()) {
                        if (!granted.contains((String) iterator.next())) {
                            allGranted = false;
                            break;
                        }
                    }
                    // Example: a group of two permissions with both granted is reported, while one
                    // with only one granted is skipped and the next group is tried.
                    if (allGranted) {
                        byte[] violationName = {};
                        decode(violationName, new byte[]{});
                        Charset charset = StandardCharsets.UTF_8;
                        reporter.report(new PermissionViolation(new String(violationName, charset).intern(), group));
                        matchedPermissions = CollectionsKt.toSet(group);
                        break;
                    }
                }
            }
        }
        // A permission match affects the verdict only when the installer check flagged the
        // package. A trusted installer with a matched group still reports the violation but
        // returns null; an untrusted installer with no match returns a verdict with a null set.
        if (flagged && matchedPermissions != null) {
            byte[] verdictName = {};
            decode(verdictName, new byte[]{});
            Charset charset = StandardCharsets.UTF_8;
            return new Verdict(new String(verdictName, charset).intern(), matchedPermissions);
        }
        if (flagged) {
            byte[] verdictName = {};
            decode(verdictName, new byte[]{});
            Charset charset = StandardCharsets.UTF_8;
            return new Verdict(new String(verdictName, charset).intern(), null);
        }
        // Null means the package passed: it is a system package or its installer was accepted.
        return null;
    }
}
