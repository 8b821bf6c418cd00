/*
 * Decodes each received byte array with the configured charset, UTF-8 by default, and passes the
 * text to onText; an unknown charset name goes to onError instead.
 */
package app.auth;

import java.io.UnsupportedEncodingException;

public abstract class TextCallback extends BytesCallback {
    public String charset;

    public abstract void onText(String str);

    public TextCallback() {
        this("utf-8");
    }

    public TextCallback(String charset) {
        super();
        this.charset = charset;
    }

    @Override
    public void onBytes(byte[] data) {
        try {
            onText(new String(data, this.charset));
        } catch (UnsupportedEncodingException ex) {
            onError(ex.toString(), ex.getClass().getSimpleName());
        }
    }
}
