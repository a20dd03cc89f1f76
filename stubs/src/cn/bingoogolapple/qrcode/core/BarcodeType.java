// Stand-in for the QR-code scanner library's BarcodeType (cn.bingoogolapple.qrcode.core), written from ScannerActivity.
package cn.bingoogolapple.qrcode.core;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/** Which barcodes the scanner decodes; CUSTOM takes the hints given to QRCodeView.setType. */
public enum BarcodeType {
    ALL,
    ONE_DIMENSION(BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
            BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E),
    TWO_DIMENSION(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC, BarcodeFormat.PDF_417),
    ONLY_QR_CODE(BarcodeFormat.QR_CODE),
    CUSTOM;

    private final BarcodeFormat[] formats;

    BarcodeType(BarcodeFormat... formats) {
        this.formats = formats;
    }

    /** Decode hints for this type, null for all formats. */
    Map<DecodeHintType, Object> hints() {
        if (formats.length == 0) return null;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(formats));
        return hints;
    }
}
