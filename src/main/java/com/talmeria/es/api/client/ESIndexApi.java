/*
 * Writes documents to Elasticsearch, either at once or through a queued bulk processor. The
 * constructor first builds the clients through ESApi and then creates the bulk processor on top of
 * client, so the processor depends on that order. updateIndex and bulkUpdateIndex send
 * synchronously and return the response, or null on any failure. bulkProcessorUpsert and
 * bulkProcessorRemove only queue requests, which are sent in the background and reported to
 * ESBulkProcessorListener. closeBulkProcessor flushes what is queued.
 */
package com.talmeria.es.api.client;

import com.talmeria.es.api.model.client.ESProperties;
import com.talmeria.es.api.model.service.base.IDocument;

import java.io.IOException;
import java.util.List;

import org.elasticsearch.action.bulk.BackoffPolicy;
import org.elasticsearch.action.bulk.BulkProcessor;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.delete.DeleteRequest;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.index.IndexResponse;
import org.elasticsearch.common.Strings;
import org.elasticsearch.common.unit.ByteSizeUnit;
import org.elasticsearch.common.unit.ByteSizeValue;
import org.elasticsearch.common.unit.TimeValue;
import org.elasticsearch.common.xcontent.XContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * es index api<br>
 */
public class ESIndexApi extends ESApi {

    private static final Logger logger = LoggerFactory.getLogger(ESIndexApi.class);

    /**
     * Created in the constructor after super has built client; until then it is null.
     */
    protected BulkProcessor bulkProcessor = null;

    public ESIndexApi(ESProperties esProperties) {
        super(esProperties);

        initBulkProcessor();
    }

    /**
     * Returns null when the clients are not initialised, when the document serialises to an empty
     * string, or when the request throws IOException. The document id makes a repeated call with
     * the same id replace the stored document.
     */
    public IndexResponse updateIndex(String index, String type, IDocument doc) {
        if (hasInit() == false)
            return null;

        String json = toJson(doc);
        if (!Strings.isNullOrEmpty(json)) {
            IndexRequest indexRequest = new IndexRequest(index, type, doc.getDocumentId());
            indexRequest.source(json, XContentType.JSON);

            try {
                return client.index(indexRequest);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Documents with empty JSON are skipped. Any exception while adding a request abandons the
     * whole batch and returns null. An empty or fully skipped list also returns null, after
     * logging an error.
     */
    public BulkResponse bulkUpdateIndex(String index, String type, List<IDocument> docList) {
        // 批量操作
        BulkRequest bulkRequest = new BulkRequest();
        for (IDocument doc : docList) {
            String json = toJson(doc);
            if (!Strings.isNullOrEmpty(json)) {
                try {
                    bulkRequest.add(new IndexRequest(index, type, doc.getDocumentId()).source(json, XContentType.JSON));
                } catch (Exception ex) {
                    logger.error("bulkUpdateIndex bulkRequest error");
                    return null;
                }
            }
        }

        // 判断是否有操作
        if (bulkRequest.numberOfActions() > 0) {
            try {
                return client.bulk(bulkRequest);
            } catch (IOException e) {
                logger.error("[bulkUpdateIndex][ERROR],ex:[{}]", e);
            }
        }else{
            logger.error("[bulkUpdateIndex] numberOfActions<=0");
        }

        return null;
    }

    /**
     * Flushes the queue when it reaches bulkSize actions, bulkByteSize megabytes, or the flush
     * interval in seconds, whichever comes first. For example, 1000 actions and 5 MB mean a flush
     * at the 1000th request or at 5 MB. Rejected bulks are retried with an exponential backoff
     * starting at the configured delay, for up to the configured number of retries.
     */
    public void initBulkProcessor() {
        bulkProcessor = BulkProcessor.builder(
                client::bulkAsync,
                new ESBulkProcessorListener())
                .setBulkActions(properties.bulkSize())
                .setBulkSize(new ByteSizeValue(properties.bulkByteSize(), ByteSizeUnit.MB))
                .setFlushInterval(TimeValue.timeValueSeconds(properties.bulkFlushInterval()))
                .setConcurrentRequests(properties.bulkConcurrent())
                .setBackoffPolicy(
                        BackoffPolicy.exponentialBackoff(TimeValue.timeValueMillis(properties.bulkBackoffInitialdelay()), properties.bulkBackoffRetry()))
                .build();
    }

    /**
     * Closing sends any requests still queued and stops the processor, so no further requests
     * should be added afterwards.
     */
    public void closeBulkProcessor() {
        bulkProcessor.close();
    }

    /**
     * Ignores null documents and documents with empty JSON. The index request is only queued, so
     * the caller gets no result; errors reach the listener instead.
     */
    public void bulkProcessorUpsert(String index, String type, IDocument document) {
        if( document == null )
            return;

        String json = toJson(document);
        if (!Strings.isNullOrEmpty(json)) {
            bulkProcessor.add(new IndexRequest(index, type, document.getDocumentId()).source(json, XContentType.JSON));
        }
    }

    /**
     * Queues a delete by id, with no null check on the id.
     */
    public void bulkProcessorRemove(String index, String type, String id) {
        bulkProcessor.add(new DeleteRequest(index, type, id));
    }
}
