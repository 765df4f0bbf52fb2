// Stand-in for the on-device text recognizer (stubs/): the camera stand-in already sees text,
// so each non-blank line of a frame becomes one TextBlock.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;

public class TextRecognizer extends Detector<TextBlock> {

    private TextRecognizer() {
    }

    public boolean isOperational() {
        return true;
    }

    @Override
    protected SparseArray<TextBlock> detect(String frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        for (String line : frame.split("\\r?\\n")) {
            if (!line.trim().isEmpty()) {
                blocks.append(blocks.size(), new TextBlock(line.trim()));
            }
        }
        return blocks;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
