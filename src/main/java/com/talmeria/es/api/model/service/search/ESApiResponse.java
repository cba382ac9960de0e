/*
 * Wraps one search result: timing and hit counters alongside the returned items of type T. The
 * items sit in an insertion-ordered set, so items equal by equals are kept once and the order they
 * were added in is kept.
 */
package com.talmeria.es.api.model.service.search;

import com.google.common.collect.Sets;
import com.talmeria.es.api.model.service.base.AbstractPrintable;

import java.util.Set;

public class ESApiResponse<T> extends AbstractPrintable {

    private long tookTime;
    private long hitTotal;
    private long hitCount;

    private Set<T> source = Sets.newLinkedHashSet();

    public long getTookTime() {
        return tookTime;
    }

    public void setTookTime(long tookTime) {
        this.tookTime = tookTime;
    }

    public Set<T> getSource() {
        return source;
    }

    /**
     * Replaces the set outright, so ordering then depends on the set passed in.
     */
    public void setSource(Set<T> source) {
        this.source = source;
    }

    public long getHitTotal() {
        return hitTotal;
    }

    public void setHitTotal(long hitTotal) {
        this.hitTotal = hitTotal;
    }

    public long getHitCount() {
        return hitCount;
    }

    public void setHitCount(long hitCount) {
        this.hitCount = hitCount;
    }
}
