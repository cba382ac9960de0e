/*
 * Receives BulkProcessor callbacks around each bulk it sends and logs them. Before sending, it
 * logs the action count. Afterwards it logs the time taken, the per-item failure message when some
 * items failed, or the exception when the whole request failed. The executionId ties the before
 * and after lines of one bulk together.
 */
package com.talmeria.es.api.client;

import org.elasticsearch.action.bulk.BulkProcessor;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.bulk.BulkResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs each bulk that the BulkProcessor sends.
 */
public class ESBulkProcessorListener implements BulkProcessor.Listener {

    private static final Logger logger = LoggerFactory.getLogger(ESBulkProcessorListener.class);

    @Override
    public void beforeBulk(long executionId, BulkRequest request) {
        logger.info("[ES-API]Bulk[{}] actions:[{}]", executionId, request.numberOfActions());
    }

    @Override
    public void afterBulk(long executionId, BulkRequest request, BulkResponse response) {
        // hasFailures reports per-item results: the request reached the server, but some of its
        // actions were rejected.
        if (response.hasFailures()) {
            logger.error("[ES-API]Bulk[{}] took:[{}] failures:[{}]", executionId, response.getTook(),
                    response.buildFailureMessage());
        } else {
            logger.info("[ES-API]Bulk[{}] took:[{}]", executionId, response.getTook());
        }
    }

    @Override
    public void afterBulk(long executionId, BulkRequest request, Throwable failure) {
        logger.error("[ES-API]Bulk[{}] failed. ex:[{}]", executionId, failure);
    }
}
