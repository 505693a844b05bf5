/*
 * Stand-in for com.android.internal.http.multipart.StringPart (Android's old Apache HTTP stack,
 * not in the SDK): a text field of a multipart/form-data body, US-ASCII unless a charset is given.
 */
package com.android.internal.http.multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class StringPart extends Part {

    private final String value;
    private final String charset;

    public StringPart(String name, String value, String charset) {
        super(name);
        this.value = value == null ? "" : value;
        this.charset = charset == null ? "US-ASCII" : charset;
    }

    public StringPart(String name, String value) {
        this(name, value, null);
    }

    @Override
    protected String headers() {
        return "Content-Disposition: form-data; name=\"" + getName() + "\"\r\n"
                + "Content-Type: text/plain; charset=" + charset + "\r\n"
                + "Content-Transfer-Encoding: 8bit\r\n";
    }

    @Override
    protected void sendData(OutputStream out) throws IOException {
        out.write(value.getBytes(Charset.forName(charset)));
    }
}
