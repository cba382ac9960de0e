/*
 * Describes a term filter on one field, built by chaining setters that return the same instance. A
 * single value goes through setValue and a collection through setValues, and the multiValue flag
 * tells readers which one to use; the filter type defaults to MUST.
 */
package com.talmeria.es.api.model.service.search;

import com.talmeria.es.api.client.EESFilterType;
import com.talmeria.es.api.model.service.base.AbstractPrintable;

import java.util.Collection;

public class ESTermFilterBuilder extends AbstractPrintable implements IESFilterBuilder {

    private final String fieldName;

    private Object value;
    private Collection values;
    private boolean multiValue = false;

    private EESFilterType filterType = EESFilterType.MUST;

    public static ESTermFilterBuilder builder(String fieldName) {
        return new ESTermFilterBuilder(fieldName);
    }

    public ESTermFilterBuilder(String fieldName) {
        this.fieldName = fieldName;
    }

    public ESTermFilterBuilder setValue(Object value) {
        this.value = value;
        return this;
    }

    /**
     * Also raises multiValue, which setValue never clears, so a later setValue call still leaves
     * the builder marked multi-valued unless setMultiValue(false) is called.
     */
    public ESTermFilterBuilder setValues(Collection values) {
        this.values = values;
        this.multiValue = true;
        return this;
    }

    public ESTermFilterBuilder setFilterType(EESFilterType filterType) {
        this.filterType = filterType;
        return this;
    }

    public String getFieldName() {
        return fieldName;
    }

    public Object getValue() {
        return value;
    }

    public Collection getValues() {
        return values;
    }

    public boolean isMultiValue() {
        return multiValue;
    }

    public void setMultiValue(boolean multiValue) {
        this.multiValue = multiValue;
    }

    public EESFilterType getFilterType() {
        return filterType;
    }
}
