// Stand-in for the on-device vision detector (stubs/): CameraSource hands it each frame it
// sees, it finds the items in it and passes them to the processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    private volatile Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Finds the items in one frame of what the camera sees. */
    protected abstract SparseArray<T> detect(String frame);

    void receiveFrame(String frame) {
        Processor<T> current = processor;
        if (current != null) {
            current.receiveDetections(new Detections<>(detect(frame)));
        }
    }

    /** Releases the processor; no later frame reaches it. */
    public void release() {
        Processor<T> current = processor;
        processor = null;
        if (current != null) {
            current.release();
        }
    }

    public interface Processor<T> {

        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {

        private final SparseArray<T> items;

        Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
