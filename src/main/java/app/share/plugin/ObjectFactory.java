/*
 * Maps an integer id to a fixed value or a built object: a PendingIntent flag, SQLite methods
 * found by reflection, codec-backed cache maps, a Unit serial descriptor, counters, time sources,
 * and serializers for task and download types. invoke() keeps no state beyond id, so cases that
 * call a constructor return a new instance on every call, and an id without a case yields
 * Boolean.TRUE.
 */
package app.share.plugin;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import builders.ClassDescriptorBuilder;

import kotlinx.serialization.descriptors.SerialDescriptor;
import descriptors.SerialDescriptorBuilder;
import descriptors.SerialKind;

import kotlin.jvm.functions.Function0;

import serializers.ActionSegment;
import serializers.ContainerSerializer;
import serializers.JsonSerializer;
import serializers.Serializers;

import java.lang.reflect.Method;
import java.util.ArrayList;

import flow.IndexedSupplier;

import kotlin.Unit;

import downloader.EnumSerializer;
import downloader.TaskInfo;
import app.download2.TaskState;
import app.download2.TaskUpdate;

import unnamed.PermissionViolation;
import unnamed.NotificationHelper;

import codecs.Codec;
import codecs.Codecs;
import codecs.CacheMap;

import android.app.PendingIntent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import counters.Counter;

import time.TimeSource;

import sqlite.ReflectionHolder;

import kotlin.Lazy;

import kotlin.collections.ArraysKt;

public final class ObjectFactory implements Function0<Object> {

    /**
     * Chooses the invoke() branch; values 0 to 25 have cases and any other value, negatives
     * included, returns Boolean.TRUE.
     */
    public final int id;

    public ObjectFactory(int i) {
        this.id = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // Returns the flag constant boxed as an Integer.
                return PendingIntent.FLAG_MUTABLE;
            case 1:
                try {
                    // A null parameter-type array looks up the no-argument overload; any failure,
                    // such as a missing method or a refused setAccessible, returns null instead of
                    // throwing.
                    Method decodedRepeatVTime = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", null);
                    decodedRepeatVTime.setAccessible(true);
                    return decodedRepeatVTime;
                }
                catch (Throwable unused) {
                    return null;
                }
            case 2:
                try {
                    // Resolves the lazily held method first, then searches its return type for
                    // beginTransaction(int, SQLiteTransactionListener, int, CancellationSignal);
                    // index 2 reuses Integer.TYPE from index 0.
                    Method kahanTime = (Method) ((Lazy) ReflectionHolder.beginTransactionMethod).getValue();
                    if (kahanTime != null) {
                        Class logger = kahanTime.getReturnType();
                        if (logger != null) {
                            Class[] lastSSESequence = new Class[4];
                            lastSSESequence[0] = Integer.TYPE;
                            lastSSESequence[1] = SQLiteTransactionListener.class;
                            lastSSESequence[2] = lastSSESequence[0];
                            lastSSESequence[3] = CancellationSignal.class;
                            return logger.getDeclaredMethod("beginTransaction", lastSSESequence);
                        }
                    }
                } catch (Throwable unused) {
                }
                // Reached when the lazy method or its return type is null, or when any lookup
                // throws.
                return null;
            case 3: {
                // Cases 3 and 4 each build a new map from the same shared key and value codecs.
                Codec keyCodec = Codecs.keyCodec;
                PermissionViolation valueCodec = NotificationHelper.valueCodec;
                Intrinsics.checkNotNullParameter(keyCodec, "keyAdapter");
                Intrinsics.checkNotNullParameter(valueCodec, "valueAdapter");
                return new CacheMap(keyCodec, valueCodec);
            }
            case 4: {
                Codec keyCodec = Codecs.keyCodec;
                PermissionViolation valueCodec = NotificationHelper.valueCodec;
                Intrinsics.checkNotNullParameter(keyCodec, "keyAdapter");
                Intrinsics.checkNotNullParameter(valueCodec, "valueAdapter");
                return new CacheMap(keyCodec, valueCodec);
            }
            case 5: {
                SerialKind kind = SerialKind.OBJECT;
                SerialDescriptor[] typeParameters = new SerialDescriptor[0];
                // Validation matching a descriptor builder: blank names and the CLASS kind are
                // rejected; with the fixed name kotlin.Unit and kind OBJECT neither check throws.
                if (StringsKt.isBlank("kotlin.Unit")) {
                    throw new IllegalArgumentException("Blank serial names are prohibited");
                }
                if (kind.equals(SerialKind.CLASS)) {
                    throw new IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                }
                ClassDescriptorBuilder builder = new ClassDescriptorBuilder("kotlin.Unit");
                // The element count is read from the new builder's elementNames, and the empty
                // type-parameter array becomes an empty list.
                return new SerialDescriptorBuilder("kotlin.Unit", kind, ((ArrayList) builder.elementNames).size(), ArraysKt.toList(typeParameters), builder);
            }
            case 6:
                return Serializers.buildList(new ArrayList<>(0));
            case 7:
                return new Counter(1);
            case 8:
                return new TimeSource(0);
            case 9:
                return new TimeSource(1);
            case 10:
                // Ids 10 to 13, 17, 18 and 23 each return a separate JsonSerializer over
                // ActionSegment.INSTANCE.
                return new JsonSerializer(ActionSegment.INSTANCE);
            case 11:
                return new JsonSerializer(ActionSegment.INSTANCE);
            case 12:
                return new JsonSerializer(ActionSegment.INSTANCE);
            case 13:
                return new JsonSerializer(ActionSegment.INSTANCE);
            case 14:
                // Cases 14, 21 and 24 build named enum serializers from two IndexedSupplier
                // functions each, with different supplier indices per case.
                return new EnumSerializer("BaseDirectory", new IndexedSupplier(1), new IndexedSupplier(2));
            case 15:
                // Ids 15 and 22 both return the TaskState companion serializer.
                return TaskState.Companion.serializer();
            case 16:
                return new ContainerSerializer(ActionSegment.INSTANCE);
            case 17:
                return new JsonSerializer(ActionSegment.INSTANCE);
            case 18:
                return new JsonSerializer(ActionSegment.INSTANCE);
            case 19:
                return TaskInfo.Companion.serializer();
            case 20:
                return TaskUpdate.Companion.serializer();
            case 21:
                return new EnumSerializer("TaskStatus", new IndexedSupplier(5), new IndexedSupplier(6));
            case 22:
                return TaskState.Companion.serializer();
            case 23:
                return new JsonSerializer(ActionSegment.INSTANCE);
            case 24:
                return new EnumSerializer("Updates", new IndexedSupplier(7), new IndexedSupplier(8));
            case 25:
                return Unit.INSTANCE;
            default:
                return Boolean.TRUE;
        }
    }

    public ObjectFactory(int i, Object o) {
        this.id = i;
    }
}
