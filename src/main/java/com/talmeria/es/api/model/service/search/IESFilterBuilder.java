/*
 * Empty marker type that filter builders such as ESTermFilterBuilder implement.
 */
package com.talmeria.es.api.model.service.search;

public interface IESFilterBuilder {
}
