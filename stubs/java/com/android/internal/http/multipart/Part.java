/*
 * Stand-in for com.android.internal.http.multipart.Part (the multipart form classes of Android's
 * old Apache HTTP stack, not in the SDK): one part of a multipart/form-data body, written with
 * the boundary the request gives. Only what the app's callers and MultipartRequest use.
 */
package com.android.internal.http.multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class Part {

    static final byte[] CRLF = "\r\n".getBytes(StandardCharsets.US_ASCII);
    static final byte[] EXTRA = "--".getBytes(StandardCharsets.US_ASCII);

    private final String name;

    protected Part(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The Content-Disposition, Content-Type and Content-Transfer-Encoding lines of this part. */
    protected abstract String headers();

    /** The data of this part. */
    protected abstract void sendData(OutputStream out) throws IOException;

    /** Writes the boundary line, the headers, a blank line, the data and the closing line break. */
    public void send(OutputStream out, byte[] boundary) throws IOException {
        out.write(EXTRA);
        out.write(boundary);
        out.write(CRLF);
        out.write(headers().getBytes(StandardCharsets.UTF_8));
        out.write(CRLF);
        sendData(out);
        out.write(CRLF);
    }

    /** Writes every part, then the closing boundary. */
    public static void sendParts(OutputStream out, Part[] parts, byte[] boundary) throws IOException {
        for (Part part : parts) {
            part.send(out, boundary);
        }
        out.write(EXTRA);
        out.write(boundary);
        out.write(EXTRA);
        out.write(CRLF);
    }
}
