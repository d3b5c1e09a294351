package air.GSMobile;

import java.io.PrintStream;

/**
 * Keeps the request lines ("[server] METHOD host/path {fields}") that the game-server stand-in prints
 * while it is installed as System.out, and passes every line on.
 */
public final class ServerLog extends PrintStream {

    private final PrintStream previous;
    /**
     * StringBuffer, as lines may be appended from other threads while a test reads them.
     */
    private final StringBuffer requests = new StringBuffer();

    private ServerLog(PrintStream previous) {
        // Every line still goes on to the previous stream, flushed at once.
        super(previous, true);
        this.previous = previous;
    }

    public static ServerLog start() {
        ServerLog log = new ServerLog(System.out);
        System.setOut(log);
        return log;
    }

    @Override
    public void println(String line) {
        if (line != null && line.startsWith("[server] ")) {
            requests.append(line).append('\n');
        }
        super.println(line);
    }

    /** The last logged request to the given host and path, or null. */
    public String request(String hostPath) {
        String found = null;
        for (String line : requests.toString().split("\n")) {
            // Spaces on both sides match only the whole host/path, so "a/b" misses a line for
            // "a/bc"; a later match replaces an earlier one.
            if (line.contains(" " + hostPath + " ")) {
                found = line;
            }
        }
        return found;
    }

    public void stop() {
        System.setOut(previous);
    }
}
