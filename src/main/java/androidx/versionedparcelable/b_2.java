package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Concrete implementation of {@link a_2} for parcelables. All values are packed in a parcel.
 *
 * <p>Each field is written to the parcel as a "sub-parcel" that begins with an integer specifying
 * the total size and an integer tag denoting the field:
 *
 * <pre>
 *         |-----|-----|---------------------|
 *         | Int | Int | Write Field Data... |
 * parcel  |-----|-----|---------------------|
 * </pre>
 *
 * Upon closing the sub-parcel (via {@link #a}), the size (offset between the current position and
 * the start of the sub-parcel) is written out to the first {@code Int}. During deserialization,
 * fields can be skipped by moving the read position by this value.
 */
class b_2 extends a_2 {
    private final SparseIntArray a = new SparseIntArray();
    private final Parcel a_6;
    private final int b;
    private final int a_7;
    private final String a_8;
    private int c = -1;
    private int d = 0;
    private int e = -1;

    b_2(Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "", new ArrayMap<String, Method>(),
            new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    private b_2(
            Parcel p,
            int start,
            int end,
            String prefix,
            ArrayMap<String, Method> readCache,
            ArrayMap<String, Method> writeCache,
            ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        a_6 = p;
        a_7 = start;
        b = end;
        d = a_7;
        a_8 = prefix;
    }

    @Override
    public void A(byte[] b) {
        if (b != null) {
            a_6.writeInt(b.length);
            a_6.writeByteArray(b);
        } else {
            a_6.writeInt(-1);
        }
    }

    @Override
    protected void C(CharSequence c) {
        TextUtils.writeToParcel(c, a_6, 0);
    }

    @Override
    public void E(int v) {
        a_6.writeInt(v);
    }

    @Override
    public void G(Parcelable p) {
        a_6.writeParcelable(p, 0);
    }

    @Override
    public void I(String s) {
        a_6.writeString(s);
    }

    @Override
    public void a() {
        // Move back to the start of the field
        if (c >= 0) {
            int values = a.get(c);
            int position = a_6.dataPosition();
            a_6.setDataPosition(values);
            // Write the sub-parcel size to the field
            a_6.writeInt(position - values);
            a_6.setDataPosition(position);
        }
    }

    @Override
    protected a_2 b() {
        return new b_2(
            a_6,
            a_6.dataPosition(),
            d == a_7 ? b : d,
            a_8 + "  ",
            super.a,
            super.b,
            super.c);
    }

    @Override
    public boolean g() {
        return a_6.readInt() != 0;
    }

    @Override
    public byte[] i() {
        int l = a_6.readInt();
        if (l < 0) {
            return null;
        } else {
            byte[] b = new byte[l];
            a_6.readByteArray(b);
            return b;
        }
    }

    @Override
    protected CharSequence k() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(a_6);
    }

    @Override
    public boolean m(int fieldId) {
        while (d < b) {
            if (e == fieldId) {
                return true;
            } else if (String.valueOf(e).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            } else {
                // Skip the field.
                a_6.setDataPosition(d);
                int size = a_6.readInt();
                e = a_6.readInt();
                d += size;
            }
        }

        return e == fieldId;
    }

    @Override
    public int o() {
        return a_6.readInt();
    }

    @Override
    public <T extends Parcelable> T q() {
        return a_6.readParcelable(getClass().getClassLoader());
    }

    @Override
    public String s() {
        return a_6.readString();
    }

    /**
     * Serialize a field header. This writes out a placeholder for the size of the sub-parcel, then
     * the integer field ID. The field value is then serialized into the sub-parcel.
     *
     * @param fieldId The field ID to identify the data associated with this serialized object.
     */
    @Override
    public void w(int fieldId) {
        // Close the previous field, then record where this one starts
        a();
        c = fieldId;
        a.put(fieldId, a_6.dataPosition());
        E(0);
        E(fieldId);
    }

    @Override
    public void y(boolean val) {
        a_6.writeInt(val ? 1 : 0);
    }
}
