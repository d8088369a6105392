// Stand-in for the receipt printer (a device): a TCP listener on 127.0.0.1 that appends every byte it receives to a file.
// Alone: java -cp <classes> stubs.PrinterStub [port] [file]   (9100, target/printer-out.bin)
package stubs;

import java.io.*;
import java.net.*;
import java.nio.file.*;

public final class PrinterStub {
    private final ServerSocket server;
    private final Path outFile;

    private PrinterStub(int port, Path outFile) throws IOException {
        this.outFile = outFile;
        if (outFile.getParent() != null) Files.createDirectories(outFile.getParent());
        Files.write(outFile, new byte[0]);
        // Binds to loopback only, so only local processes can connect; port 0 picks a free port,
        // which port() reports.
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "printer-stub");
        t.setDaemon(true);
        t.start();
    }

    public static PrinterStub start(int port, Path outFile) {
        try {
            return new PrinterStub(port, outFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getLocalPort(); }

    public void stop() {
        try { server.close(); } catch (IOException ignored) { }
    }

    /** All bytes received so far. */
    public byte[] received() {
        synchronized (this) {
            try { return Files.readAllBytes(outFile); } catch (IOException e) { throw new UncheckedIOException(e); }
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            // Serves one connection at a time and never writes back; a second client waits until
            // the first closes.
            try (Socket s = server.accept(); InputStream in = s.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    synchronized (this) {
                        Files.write(outFile, java.util.Arrays.copyOf(buf, n), StandardOpenOption.APPEND);
                    }
                }
            } catch (IOException e) {
                if (!server.isClosed()) System.err.println("printer stub: " + e);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        Path file = Paths.get(args.length > 1 ? args[1] : "target/printer-out.bin");
        PrinterStub p = start(port, file);
        System.out.println("printer stand-in on 127.0.0.1:" + p.port() + " -> " + file.toAbsolutePath());
        Thread.currentThread().join();
    }
}
