package launch;

import static java.util.Collections.emptyMap;
import static java.util.Collections.singletonList;

import java.nio.file.Files;

import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.node.InternalSettingsPreparer;
import org.elasticsearch.node.Node;
import org.elasticsearch.transport.Netty4Plugin;

/**
 * Starts a real Elasticsearch 7.10.2 node on 127.0.0.1 (the port from the first argument, default
 * 9200), with its data in a temporary folder, and keeps it up until the process is ended.
 */
public class ElasticsearchLauncher {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9200;
		start(port);
		System.out.println("Elasticsearch is up on 127.0.0.1:" + port);
		// the node's threads are daemons: this one keeps the process alive
		Thread.currentThread().join();
	}

	public static Node start(int port) throws Exception {
		Settings settings = Settings.builder()
				.put("path.home", Files.createTempDirectory("es-home").toString())
				.put("network.host", "127.0.0.1")
				.put("http.port", port)
				.put("discovery.type", "single-node")
				.put("cluster.routing.allocation.disk.threshold_enabled", false)
				.build();
		Node node = new Node(InternalSettingsPreparer.prepareEnvironment(settings, emptyMap(), null, () -> "node"),
				singletonList(Netty4Plugin.class), true) {
		};
		node.start();
		return node;
	}
}
