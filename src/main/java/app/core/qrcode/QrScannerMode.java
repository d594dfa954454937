package app.core.qrcode;

/**
 * How the QR code scanner is asked to work; SIMPLE hands back the text of the first code read.
 */
public enum QrScannerMode {
    SIMPLE
}
