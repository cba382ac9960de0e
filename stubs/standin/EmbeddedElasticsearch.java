package standin;

import java.util.Collections;

import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.env.Environment;
import org.elasticsearch.node.Node;
import org.elasticsearch.node.NodeValidationException;
import org.elasticsearch.transport.Netty4Plugin;

/**
 * Stand-in Elasticsearch server for the example and the tests, not part of the library: one
 * embedded Elasticsearch 6.8 node on 127.0.0.1, its HTTP port from -Dhttp.port (9200 by default),
 * its files under target/.
 */
public class EmbeddedElasticsearch extends Node {

    public EmbeddedElasticsearch(Settings settings) {
        super(new Environment(settings, null), Collections.singletonList(Netty4Plugin.class), true);
    }

    @Override
    protected void registerDerivedNodeNameWithLogger(String nodeName) {
    }

    public static Node start(int httpPort) throws NodeValidationException {
        Settings settings = Settings.builder()
                .put("path.home", "target/es-home-" + httpPort)
                .put("network.host", "127.0.0.1")
                .put("discovery.type", "single-node")
                .put("http.port", httpPort)
                .build();
        return new EmbeddedElasticsearch(settings).start();
    }

    public static void main(String[] args) throws Exception {
        start(Integer.getInteger("http.port", 9200));
        // the node's threads are daemon threads: keep the JVM alive until it is stopped
        Thread.currentThread().join();
    }
}
