/*
 * Stand-in for AndroidX's minified VersionedParcel, the base of the b_2 carried in the source:
 * the caches it shares with sub-parcels and the primitive reads and writes a parcel gives.
 */
package androidx.versionedparcelable;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public abstract class a_2 {

    protected final ArrayMap<String, Method> a;

    protected final ArrayMap<String, Method> b;

    protected final ArrayMap<String, Class> c;

    public a_2(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        a = readCache;
        b = writeCache;
        c = parcelizerCache;
    }

    public abstract void A(byte[] bytes);

    protected abstract void C(CharSequence text);

    public abstract void E(int value);

    public abstract void G(Parcelable value);

    public abstract void I(String value);

    /** Closes the current field. */
    public abstract void a();

    /** A sub-parcel sharing the caches. */
    protected abstract a_2 b();

    public abstract boolean g();

    public abstract byte[] i();

    protected abstract CharSequence k();

    /** Moves to the field; false when it is absent. */
    public abstract boolean m(int fieldId);

    public abstract int o();

    public abstract <T extends Parcelable> T q();

    public abstract String s();

    /** Opens a field. */
    public abstract void w(int fieldId);

    public abstract void y(boolean value);
}
