// Stand-in for the app's backend server, which cannot be had here: part of a small local HTTP server of the endpoints the app calls.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Part of the backend stand-in (see BackendServer): writes the app's offline fallback server list,
 * the "server_config" asset, from stubs/server/data/fallback_servers.json, sealed with the key the
 * app reads (first 16 characters of its common x-token asset). Run from the project root:
 * java -cp CLASSES stubs.server.SealServerConfig
 */
public final class SealServerConfig {
    private SealServerConfig() {
    }

    public static void main(String[] args) throws Exception {
        Path root = Paths.get(args.length > 0 ? args[0] : ".");
        String token = Files.readString(root.resolve("src/main/assets/yolo_common.xtoken")).trim();
        String json = Files.readString(root.resolve("stubs/server/data/fallback_servers.json"));
        Path out = root.resolve("src/main/assets/server_config");
        Files.write(out, BackendServer.sealLocalServerConfig(token, json).getBytes(StandardCharsets.US_ASCII));
        System.out.println("wrote " + out);
    }
}
