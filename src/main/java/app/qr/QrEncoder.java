/*
 * Encodes the stored text with ZXing's QR writer and copies the resulting module matrix into an
 * ARGB bitmap, black for set modules and white otherwise.
 */
package app.qr;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Renders text as a square QR code bitmap of the given size; plain text contents need no bundle.
 */
public class QrEncoder {

    private final String contents;

    private final int dimension;

    public QrEncoder(String data, Bundle bundle, String type, int dimension) {
        this.contents = data;
        this.dimension = dimension;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        // The writer may return a matrix of a different size than requested, so the bitmap takes
        // its width and height from the matrix.
        BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, dimension, dimension);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Pixels are laid out row by row, so module (x, y) lands at index y * width + x; in a
        // 200-wide matrix, for example, (3, 2) is index 403.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
