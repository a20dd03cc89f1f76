// Stand-in for the QR-code scanner library's QRCodeView (cn.bingoogolapple.qrcode.core), written from ScannerActivity.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.zxing.DecodeHintType;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the back camera's preview and, while spotting, decodes its preview frames off the main thread;
 * a decoded text goes to the Delegate on the main thread.
 */
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Camera camera;
    protected Delegate delegate;
    protected Map<DecodeHintType, Object> hints;
    private final SurfaceView surfaceView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private boolean surfaceReady;
    private boolean spotting;
    private boolean decoding;

    /**
     * Only the camera surface is added here, unlike the library, which also lays its scan-box
     * frame over the preview.
     */
    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The barcode type is ignored and the hint map is always used, unlike the library, where types
     * other than CUSTOM select its own preset formats.
     */
    public void setType(BarcodeType type, Map<DecodeHintType, Object> hintMap) {
        hints = hintMap;
    }

    /** Opens the first back-facing camera; reports onScanQRCodeOpenCameraError when there is none or it fails. */
    public void startCamera() {
        if (camera != null) return;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras() && camera == null; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing != Camera.CameraInfo.CAMERA_FACING_BACK) continue;
            try {
                camera = Camera.open(id);
            } catch (RuntimeException e) {
                break;
            }
        }
        if (camera == null) {
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
            return;
        }
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        camera.setDisplayOrientation((info.orientation - rotation * 90 + 360) % 360);
        if (spotting) camera.setPreviewCallback(this);
        if (surfaceReady) startPreview();
    }

    /** Starts decoding preview frames. */
    public void startSpot() {
        spotting = true;
        if (camera != null) camera.setPreviewCallback(this);
    }

    public void stopCamera() {
        spotting = false;
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
        decoder.shutdown();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!spotting || decoding) return;
        decoding = true;
        Camera.Size size = cam.getParameters().getPreviewSize();
        decoder.execute(() -> {
            String text = processData(data, size.width, size.height);
            mainHandler.post(() -> {
                decoding = false;
                if (!spotting || text == null || delegate == null) return;
                spotting = false;
                if (camera != null) camera.setPreviewCallback(null);
                delegate.onScanQRCodeSuccess(text);
            });
        });
    }

    /** Decodes one NV21 preview frame; null when it holds no code. */
    protected abstract String processData(byte[] data, int width, int height);

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) camera.stopPreview();
    }
}
