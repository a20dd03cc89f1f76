// Stand-in for Tiny's file callback (com.zxy.tiny.callback.FileCallback), written from MainActivity.onImgPicked.
package com.zxy.tiny.callback;

public interface FileCallback {
    void callback(boolean isSuccess, String outfile);
}
