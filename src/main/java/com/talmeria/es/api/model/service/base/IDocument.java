package com.talmeria.es.api.model.service.base;

/**
 * A document that can be indexed; its id becomes the Elasticsearch _id.
 */
public interface IDocument {

    String getDocumentId();
}
