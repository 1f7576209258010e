/*
 * Stand-in for AndroidX's minified VersionedParcel, the base of the ParcelVersionedParcel carried in
 * the source: the caches it shares with sub-parcels and the primitive reads and writes a parcel gives.
 */
package androidx.versionedparcelable;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public abstract class BaseVersionedParcel {

    protected final ArrayMap<String, Method> readCache;

    protected final ArrayMap<String, Method> writeCache;

    protected final ArrayMap<String, Class> parcelizerCache;

    public BaseVersionedParcel(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.parcelizerCache = parcelizerCache;
    }

    public abstract void writeByteArray(byte[] bytes);

    protected abstract void writeCharSequence(CharSequence text);

    public abstract void writeInt(int value);

    public abstract void writeParcelable(Parcelable value);

    public abstract void writeString(String value);

    /** Closes the current field. */
    public abstract void closeField();

    /** A sub-parcel sharing the caches. */
    protected abstract BaseVersionedParcel createSubParcel();

    public abstract boolean readBoolean();

    public abstract byte[] readByteArray();

    protected abstract CharSequence readCharSequence();

    /** Moves to the field; false when it is absent. */
    public abstract boolean readField(int fieldId);

    public abstract int readInt();

    public abstract <T extends Parcelable> T readParcelable();

    public abstract String readString();

    /** Opens a field. */
    public abstract void setOutputField(int fieldId);

    public abstract void writeBoolean(boolean value);
}
