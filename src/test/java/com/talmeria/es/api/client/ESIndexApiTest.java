/*
 * Runs ESIndexApi against an embedded Elasticsearch node that is started once for the class on a
 * free port. Results are checked through a separate low-level RestClient that reads the stored
 * _source directly, so the assertions do not depend on the API under test. Doc is a minimal
 * document with public fields, whose id is mediaId plus "en". The tests share one node, index and
 * type but use distinct ids, so their order does not matter. Bulk-processor writes are
 * asynchronous, so that test polls with awaitRead instead of reading once.
 */
package com.talmeria.es.api.client;

import com.talmeria.es.api.model.client.ESProperties;
import com.talmeria.es.api.model.service.base.IDocument;
import com.talmeria.es.api.tools.DocumentTools;
import com.talmeria.es.api.tools.JacksonUtils;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.util.EntityUtils;
import org.elasticsearch.client.Request;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.node.Node;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.EmbeddedElasticsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ESIndexApiTest {

    private static final String INDEX = ESConstants.INDEX_MEDIA;
    private static final String TYPE = ESConstants.TYPE_MEDIA_BASE;

    private static int port;
    private static Node node;
    private static RestClient reader;
    private static ESIndexApi api;

    public static class Doc implements IDocument {
        public Long mediaId;
        public String title;

        public Doc() {
        }

        Doc(Long mediaId, String title) {
            this.mediaId = mediaId;
            this.title = title;
        }

        @Override
        public String getDocumentId() {
            return DocumentTools.makeDocumentId(mediaId, "en");
        }
    }

    @BeforeClass
    public static void startNode() throws Exception {
        // Binding port 0 lets the OS pick a free port. The socket is closed again so that the node
        // can bind the port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        node = EmbeddedElasticsearch.start(port);
        reader = RestClient.builder(new HttpHost("127.0.0.1", port)).build();
        // Shared instance for the simpler tests; tests that need their own bulk processor or
        // credentials build another one.
        api = new ESIndexApi(properties(null, null));
    }

    @AfterClass
    public static void stopNode() throws Exception {
        // Closes the reader before the node it talks to.
        reader.close();
        node.close();
    }

    private static ESProperties properties(String userName, String serverName) {
        ESProperties properties = new ESProperties();
        properties.setProtocol("http");
        properties.setHost(Collections.singletonList("127.0.0.1"));
        properties.setPort(port);
        properties.setUserName(userName);
        properties.setPassword("secret");
        properties.setServerName(serverName);
        return properties;
    }

    /** The stored _source of the document, or null when there is none. */
    private static Map<?, ?> read(String id) throws Exception {
        Request request = new Request("GET", "/" + INDEX + "/" + TYPE + "/" + id);
        // ignore=404 makes RestClient return the not-found response instead of throwing. A missing
        // document then yields a body without _source, and read returns null.
        request.addParameter("ignore", "404");
        String body = EntityUtils.toString(reader.performRequest(request).getEntity());
        return (Map<?, ?>) JacksonUtils.toObj(body, Map.class).get("_source");
    }

    private static Map<?, ?> awaitRead(String id, boolean present) throws Exception {
        // Polls up to 100 times at 100 ms intervals, about 10 seconds, until the document's
        // presence matches present. After that it reads once more and returns whatever is there,
        // so the assertion fails on the real state.
        for (int i = 0; i < 100 && (read(id) != null) != present; i++) {
            Thread.sleep(100);
        }
        return read(id);
    }

    @Test
    public void connectsWithoutCredentialsWithBasicCredentialsAndWithAwsSigning() throws Exception {
        // ConfigTools3 looks its keys up among system properties, so the signer's region comes
        // from here.
        System.setProperty("mfc.es.cluster.server.AWS4SignerRegionName", "us-east-1");
        // Each pair is userName and serverName: no credentials, basic credentials, and AWS
        // signing.
        String[][] ways = {{null, null}, {"user", "aliyun"}, {"accessKey", "aws"}};
        for (int i = 0; i < ways.length; i++) {
            ESIndexApi connected = new ESIndexApi(properties(ways[i][0], ways[i][1]));
            assertTrue(connected.hasInit());
            // Ids 100, 101 and 102 keep each way's document apart from the documents of the other
            // tests.
            Doc doc = new Doc(100L + i, "way " + i);
            assertEquals(doc.getDocumentId(), connected.updateIndex(INDEX, TYPE, doc).getId());
            assertEquals("way " + i, read(doc.getDocumentId()).get("title"));
        }
    }

    @Test
    public void updateIndexReplacesTheDocumentWithTheSameId() throws Exception {
        long version = api.updateIndex(INDEX, TYPE, new Doc(1L, "first")).getVersion();
        assertEquals("first", read("1-en").get("title"));
        // Indexing the same id again replaces the document and raises its version by exactly one,
        // for example from 1 to 2 on a fresh index.
        assertEquals(version + 1, api.updateIndex(INDEX, TYPE, new Doc(1L, "second")).getVersion());
        assertEquals("second", read("1-en").get("title"));
    }

    @Test
    public void bulkUpdateIndexSendsAllDocumentsInOneCall() throws Exception {
        assertEquals(2, api.bulkUpdateIndex(INDEX, TYPE, Arrays.asList(new Doc(2L, "two"), new Doc(3L, "three"))).getItems().length);
        assertEquals("two", read("2-en").get("title"));
        assertEquals("three", read("3-en").get("title"));
        // An empty list sends nothing and gives null rather than an empty response.
        assertNull(api.bulkUpdateIndex(INDEX, TYPE, Collections.emptyList()));
    }

    @Test
    public void bulkProcessorUpsertsAndRemovesOnClose() throws Exception {
        // Uses its own instance, because closeBulkProcessor would otherwise shut down the shared
        // api's processor.
        ESIndexApi bulkApi = new ESIndexApi(properties(null, null));
        bulkApi.updateIndex(INDEX, TYPE, new Doc(4L, "to remove"));
        bulkApi.bulkProcessorUpsert(INDEX, TYPE, new Doc(5L, "five"));
        // A null document must be skipped without an exception and without disturbing the upserts
        // around it.
        bulkApi.bulkProcessorUpsert(INDEX, TYPE, null);
        bulkApi.bulkProcessorUpsert(INDEX, TYPE, new Doc(6L, "six"));
        // The delete is queued after the synchronous index above, so it applies to a document that
        // exists.
        bulkApi.bulkProcessorRemove(INDEX, TYPE, "4-en");
        bulkApi.closeBulkProcessor();
        // closeBulkProcessor sends the remaining actions asynchronously, so these reads wait for
        // the writes to appear.
        assertEquals("five", awaitRead("5-en", true).get("title"));
        assertEquals("six", awaitRead("6-en", true).get("title"));
        assertNull(awaitRead("4-en", false));
    }

    @Test
    public void jsonRoundTripAndInvalidJson() {
        // A null title checks that a missing value comes back as null. The written documentId
        // field is dropped when the JSON is read.
        String json = api.toJson(new Doc(7L, null));
        Doc back = api.fromJsonStr(json, Doc.class);
        assertEquals(Long.valueOf(7L), back.mediaId);
        assertNull(back.title);
        // Invalid JSON gives null rather than an exception.
        assertNull(api.fromJsonStr("not json", Doc.class));
    }

    @Test
    public void makeDocumentIdJoinsWithDashAndStarForNull() {
        // Parts are joined with "-" and a null part becomes "*": 5, null and "a" give "5-*-a".
        assertEquals("5-*-a", DocumentTools.makeDocumentId(5, null, "a"));
    }
}
