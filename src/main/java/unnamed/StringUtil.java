package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/** Text helpers: reading a UTF-8 text resource whole, and splitting on a literal separator. */
public final class StringUtil {
    /** The reader of text resources. */
    public static final StringUtil reader = new StringUtil();

    /** The whole resource at path as UTF-8 text; "" when it cannot be read. */
    public String readText(String path) {
        // Resolved against this class, so paths must be absolute ("/script/dialogue.txt").
        InputStream in = StringUtil.class.getResourceAsStream(path);
        if (in == null) {
            return "";
        }
        try {
            byte[] buf = new byte[1024];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // Decoded only once all bytes are in, so a character split across two 1024-byte reads
            // stays whole.
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** Splits s at every occurrence of sep (not a pattern); the pieces keep their spaces. */
    public static String[] split(String s, String sep) {
        Vector parts = new Vector();
        int start = 0;
        int at;
        // sep must not be empty: indexOf would find it at start forever.
        while ((at = s.indexOf(sep, start)) >= 0) {
            parts.addElement(s.substring(start, at));
            start = at + sep.length();
        }
        // The last piece is always added: "a||b" gives {"a", "", "b"}, and "" gives {""}.
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
