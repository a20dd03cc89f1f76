// Stand-in for the QR-code scanner library's BarcodeType (cn.bingoogolapple.qrcode.core), written from ScannerActivity.
package cn.bingoogolapple.qrcode.core;

/** Which barcodes the scanner decodes; CUSTOM takes the hints given to QRCodeView.setType. */
public enum BarcodeType {
    CUSTOM
}
