/*
 * Runs a camera preview and scans its frames for a QR code, then returns the first decoded text to
 * the caller. The camera is opened in onResume and released in onPause. The preview surface
 * arrives separately through the SurfaceHolder callbacks, and attachPreview joins the two once
 * both exist, whichever comes first. Each preview frame passes through onPreviewFrame, which
 * decodes the frame's luminance and finishes the activity on the first success.
 */
package com.cylalor.authcontrolmobile.barcode;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.cylalor.authcontrolmobile.R;

/**
 * Shows the camera preview and decodes each preview frame as a QR code. The first code read is
 * returned with result SUCCESS and the Barcode in extra "Barcode"; back returns no data.
 */
public class BarcodeCaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Open only between onResume and onPause and null otherwise, which attachPreview and onPause
     * both check for.
     */
    private Camera camera;

    /**
     * Set while the preview surface exists, and null before surfaceCreated and after
     * surfaceDestroyed.
     */
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_capture);
        SurfaceView preview = findViewById(R.id.cameraPreview);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
        // If the surface already exists, as on a later resume, the preview is bound here; on first
        // start, surfaceCreated binds it later.
        attachPreview();
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // Clearing the callback before release stops frames from being handed over for a
            // camera that is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        // The luminance plane of an NV21 frame comes first, one byte a pixel.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // decode throws ReaderException when the frame holds no readable QR code, so the
            // result is set and the activity finished only on success.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            Intent result = new Intent();
            result.putExtra("Barcode", new Barcode(text));
            setResult(CommonStatusCodes.SUCCESS, result);
            finish();
        } catch (ReaderException e) {
            // No code in this frame: wait for the next one.
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        attachPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    private void attachPreview() {
        if (camera != null && surfaceHolder != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }
}
