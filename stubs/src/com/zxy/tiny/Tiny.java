// Stand-in for the Tiny image compressor (com.zxy.tiny.Tiny), written from MainActivity.onImgPicked.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public FileCompressor source(String path) {
        return new FileCompressor(path);
    }

    public static class FileCompressor {
        private final String path;

        FileCompressor(String path) {
            this.path = path;
        }

        public FileCompressor asFile() {
            return this;
        }

        /** Decodes the image off the main thread, writes it as a JPEG into the cache folder (java.io.tmpdir). */
        public void compress(FileCallback callback) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                String out = null;
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        File file = File.createTempFile("tiny", ".jpg", new File(System.getProperty("java.io.tmpdir")));
                        try (OutputStream os = new FileOutputStream(file)) {
                            // Only re-encodes at full size with a fixed quality of 75 into
                            // java.io.tmpdir; Tiny's compress options for size, quality and output
                            // path are neither offered nor applied here.
                            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 75, os)) out = file.getPath();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String outfile = out;
                main.post(() -> callback.callback(outfile != null, outfile));
            }).start();
        }
    }
}
