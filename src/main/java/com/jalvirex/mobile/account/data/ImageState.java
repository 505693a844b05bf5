package com.jalvirex.mobile.account.data;

/**
 * 扫描页未能本地识别时保存的原始照片数据（JPEG 等编码后的字节）。
 */
public class ImageState {
    private static final ImageState INSTANCE = new ImageState();
    private byte[] imageBytes;

    public static ImageState getImageState() {
        return INSTANCE;
    }

    public synchronized byte[] getImageBytes() {
        return imageBytes;
    }

    public synchronized void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }
}
