// Prints the match index of a DeepLinkDispatch registry as the DeepLinkDispatch 5 processor writes it in
// matchIndex(): the real trie of com.airbnb:deeplinkdispatch-base 5.1.0 (Root.addToTrie, one entry per URI, in
// the registry's order) encoded as ISO-8859-1 strings, printed as a Java string literal (\n and \r written so:
// javac reads a unicode escape of a line break as a real one).
// Run: java -cp <deeplinkdispatch-base-5.1.0.jar>:<kotlin-stdlib>:<okio> tools/DeepLinkIndex.java CLASS URI...
import com.airbnb.deeplinkdispatch.DeepLinkUri;
import com.airbnb.deeplinkdispatch.Root;

public class DeepLinkIndex {
    public static void main(String[] args) {
        Root root = new Root();
        for (int i = 1; i < args.length; i++) {
            // args[0] is the CLASS argument, so URIs get indexes from 0 in argument order.
            root.addToTrie(i - 1, DeepLinkUri.parse(args[i]), args[0], "");
        }
        StringBuilder out = new StringBuilder();
        for (String part : root.getStrings()) {
            if (out.length() > 0) out.append(" + ");
            out.append('"');
            for (char c : part.toCharArray()) {
                if (c == '"' || c == '\\') out.append('\\').append(c);
                else if (c == '\n') out.append("\\n");
                else if (c == '\r') out.append("\\r");
                else if (c >= 0x20 && c < 0x7f) out.append(c);
                else out.append(String.format("\\u%04x", (int) c));
            }
            out.append('"');
        }
        System.out.println(out);
    }
}
