package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Concrete implementation of {@link BaseVersionedParcel} for parcelables. All values are packed in a
 * parcel.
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
 * Upon closing the sub-parcel (via {@link #closeField}), the size (offset between the current position and
 * the start of the sub-parcel) is written out to the first {@code Int}. During deserialization,
 * fields can be skipped by moving the read position by this value.
 */
class ParcelVersionedParcel extends BaseVersionedParcel {
    /**
     * Maps each open field id to the parcel position of its size placeholder, so closeField can go
     * back and fill in the size.
     */
    private final SparseIntArray positionLookup = new SparseIntArray();
    private final Parcel parcel;
    private final int end;
    private final int offset;
    private final String prefix;
    /**
     * -1 means no field is open yet, so the first closeField writes nothing.
     */
    private int currentField = -1;
    private int nextRead = 0;
    private int fieldId = -1;

    ParcelVersionedParcel(Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "", new ArrayMap<String, Method>(),
            new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    /**
     * Reading starts at start, and readField never moves past end, so a sub-parcel cannot read
     * into the fields after it.
     */
    private ParcelVersionedParcel(
            Parcel p,
            int start,
            int end,
            String prefix,
            ArrayMap<String, Method> readCache,
            ArrayMap<String, Method> writeCache,
            ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        parcel = p;
        offset = start;
        this.end = end;
        nextRead = offset;
        this.prefix = prefix;
    }

    @Override
    public void writeByteArray(byte[] b) {
        // A length of -1 marks a null array; readByteArray returns null for any negative length.
        if (b != null) {
            parcel.writeInt(b.length);
            parcel.writeByteArray(b);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    protected void writeCharSequence(CharSequence c) {
        TextUtils.writeToParcel(c, parcel, 0);
    }

    @Override
    public void writeInt(int v) {
        parcel.writeInt(v);
    }

    @Override
    public void writeParcelable(Parcelable p) {
        parcel.writeParcelable(p, 0);
    }

    @Override
    public void writeString(String s) {
        parcel.writeString(s);
    }

    @Override
    public void closeField() {
        // Move back to the start of the field
        if (currentField >= 0) {
            // The size counts from the placeholder, so it includes the two header ints. For
            // example, a header at 100 and data ending at 120 give 20.
            int values = positionLookup.get(currentField);
            int position = parcel.dataPosition();
            parcel.setDataPosition(values);
            // Write the sub-parcel size to the field
            parcel.writeInt(position - values);
            // Restore the write position so the next field follows this one instead of overwriting
            // it.
            parcel.setDataPosition(position);
        }
    }

    @Override
    protected BaseVersionedParcel createSubParcel() {
        // The sub-parcel starts at the current position. If no field has been read yet (nextRead
        // == offset), it is bounded by this parcel's end; otherwise by nextRead, the end of the
        // current field.
        return new ParcelVersionedParcel(
            parcel,
            parcel.dataPosition(),
            nextRead == offset ? end : nextRead,
            prefix + "  ",
            readCache,
            writeCache,
            parcelizerCache);
    }

    @Override
    public boolean readBoolean() {
        // Any non-zero int reads as true; writeBoolean writes only 1 or 0.
        return parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int l = parcel.readInt();
        if (l < 0) {
            return null;
        } else {
            byte[] b = new byte[l];
            parcel.readByteArray(b);
            return b;
        }
    }

    @Override
    protected CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public boolean readField(int fieldId) {
        // Ids are compared as decimal strings, so the search stops once the current id sorts after
        // the wanted one. For example, "10" sorts before "2".
        while (nextRead < end) {
            if (this.fieldId == fieldId) {
                return true;
            } else if (String.valueOf(this.fieldId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            } else {
                // Skip the field.
                parcel.setDataPosition(nextRead);
                // This leaves the data position just after the header, ready to read the field's
                // value, while nextRead moves to the following header.
                int size = parcel.readInt();
                this.fieldId = parcel.readInt();
                nextRead += size;
            }
        }

        // The loop can stop at end right after reading a matching header, so check once more.
        return this.fieldId == fieldId;
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return parcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    /**
     * Serialize a field header. This writes out a placeholder for the size of the sub-parcel, then
     * the integer field ID. The field value is then serialized into the sub-parcel.
     *
     * @param fieldId The field ID to identify the data associated with this serialized object.
     */
    @Override
    public void setOutputField(int fieldId) {
        // Close the previous field, then record where this one starts
        closeField();
        currentField = fieldId;
        // Record the position before writing the placeholder 0, which closeField later overwrites
        // with the size.
        positionLookup.put(fieldId, parcel.dataPosition());
        writeInt(0);
        writeInt(fieldId);
    }

    @Override
    public void writeBoolean(boolean val) {
        parcel.writeInt(val ? 1 : 0);
    }
}
