/*
 * Exercises ESIndexApi against a running Elasticsearch node and prints what each call returns: one
 * updateIndex, a bulkUpdateIndex of two documents, an upsert and a removal queued on the bulk
 * processor, then a JSON round trip. Media supplies the _id through getDocumentId, which is built
 * from mediaId and language. The end must run in order: closeBulkProcessor comes after the queued
 * calls, and the sleep gives the last asynchronous bulk time to reach the server before
 * System.exit stops the JVM.
 */
import com.talmeria.es.api.client.ESConstants;
import com.talmeria.es.api.client.ESIndexApi;
import com.talmeria.es.api.model.client.ESProperties;
import com.talmeria.es.api.model.service.base.AbstractPrintable;
import com.talmeria.es.api.model.service.base.IDocument;
import com.talmeria.es.api.tools.DocumentTools;

import java.util.Arrays;
import java.util.Collections;

import org.elasticsearch.common.Strings;

/**
 * Uses the library as a caller would, against the Elasticsearch server on 127.0.0.1 (port 9200, or
 * -Dhttp.port), and prints what each call returns.
 */
public class IndexExample {

    /**
     * Getters and setters expose the fields to Jackson in both directions, and fromJsonStr needs
     * the no-argument constructor to build a Media from JSON.
     */
    public static class Media extends AbstractPrintable implements IDocument {

        private Long mediaId;
        private String language;
        private String title;

        public Media() {
        }

        public Media(Long mediaId, String language, String title) {
            this.mediaId = mediaId;
            this.language = language;
            this.title = title;
        }

        @Override
        public String getDocumentId() {
            // ESIndexApiTest expects mediaId 1 with "en" to give "1-en", and a null part to appear
            // as "*".
            return DocumentTools.makeDocumentId(mediaId, language);
        }

        public Long getMediaId() {
            return mediaId;
        }

        public void setMediaId(Long mediaId) {
            this.mediaId = mediaId;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ESProperties properties = new ESProperties();
        properties.setProtocol("http");
        properties.setHost(Collections.singletonList("127.0.0.1"));
        // Integer.getInteger reads the system property http.port and falls back to 9200 when it is
        // absent or not a number.
        properties.setPort(Integer.getInteger("http.port", 9200));

        ESIndexApi api = new ESIndexApi(properties);
        System.out.println("hasInit: " + api.hasInit());

        String index = ESConstants.INDEX_MEDIA;
        String type = ESConstants.TYPE_MEDIA_BASE;
        System.out.println("updateIndex: " + api.updateIndex(index, type, new Media(1L, "en", "First")));
        System.out.println("bulkUpdateIndex: " + Strings.toString(api.bulkUpdateIndex(index, type,
                Arrays.asList(new Media(2L, "en", "Second"), new Media(3L, "en", "Third")))));

        api.bulkProcessorUpsert(index, type, new Media(4L, "en", "Fourth"));
        // Queues a delete for the document that bulkUpdateIndex stored as Media 3, using the same
        // id it was indexed under.
        api.bulkProcessorRemove(index, type, DocumentTools.makeDocumentId(3L, "en"));
        api.closeBulkProcessor();
        // the last bulk is sent asynchronously: give it a moment before the JVM exits
        Thread.sleep(2000);
        System.out.println("bulkProcessorUpsert/bulkProcessorRemove: sent, see the log lines above");

        // With a null language, ESIndexApiTest's expectation gives the id "5-*". The getDocumentId
        // value is written as a field but ignored when the JSON is read back.
        String json = api.toJson(new Media(5L, null, "Fifth"));
        System.out.println("toJson: " + json);
        System.out.println("fromJsonStr: " + api.fromJsonStr(json, Media.class));
        // Exits explicitly so that no thread the client left running can keep the JVM alive.
        System.exit(0);
    }
}
