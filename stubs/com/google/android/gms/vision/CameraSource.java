// Stand-in for the device's camera (stubs/). What it "sees" is read from the UTF-8 text file
// named by the system property camara.fotogramas: one frame per part, parts split by a blank
// line. Once started it hands each frame, at the requested rate, to the detector on a
// background thread, as the device does; with no such file there is no camera and start fails.
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CameraSource {

    public static final int CAMERA_FACING_BACK = 0;
    public static final String FRAMES_PROPERTY = "camara.fotogramas";

    private final Detector<?> detector;
    private final float fps;
    private Thread thread;

    private CameraSource(Detector<?> detector, float fps) {
        this.detector = detector;
        this.fps = fps;
    }

    public CameraSource start(SurfaceHolder holder) throws IOException {
        String path = System.getProperty(FRAMES_PROPERTY);
        if (path == null) {
            throw new IOException("No camera: " + FRAMES_PROPERTY + " names no file");
        }
        final String[] frames = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)
                .split("\\r?\\n\\s*\\r?\\n");
        final long interval = (long) (1000 / fps);
        stop();
        thread = new Thread(() -> {
            try {
                for (String frame : frames) {
                    Thread.sleep(interval);
                    detector.receiveFrame(frame);
                }
            } catch (InterruptedException stopped) {
                // stop() was called
            }
        }, "CameraSource");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    /** Stops the camera and releases the detector. */
    public void release() {
        stop();
        detector.release();
    }

    public static class Builder {

        private final Detector<?> detector;
        private float fps = 30.0f;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setFacing(int facing) {
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setRequestedFps(float fps) {
            this.fps = fps;
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector, fps);
        }
    }
}
