/*
 * Shared names for Elasticsearch indices and mapping types, plus the default language code. Most
 * type names repeat their index name exactly; only the media index has separate base and summary
 * type names.
 */
package com.talmeria.es.api.client;

/**
 * Holds only static string constants and has no instance state.
 */
public class ESConstants {

    // 索引定义
    public static final String INDEX_MEDIA = "media";
    public static final String INDEX_MEDIA_DETAIL = "media_detail";
    public static final String INDEX_MEDIA_USER_REVIEW = "media_user_review";
    public static final String INDEX_MEDIA_SYNOPSIS = "media_synopsis";
    public static final String INDEX_MEDIA_PARENTS_GUIDE = "media_parents_guide";
    public static final String INDEX_MEDIA_IMAGE = "media_image";
    public static final String INDEX_MEDIA_AWARD = "media_award";
    public static final String INDEX_PERSON = "person";
    public static final String INDEX_MEDIA_CLOUD = "media_cloud";

    // typ定义
    public static final String TYPE_MEDIA_BASE = "mediaBase";
    /**
     * Together with the base type, this names a second document type, presumably within the media
     * index.
     */
    public static final String TYPE_MEDIA_SUMMARY = "mediaSummary";

    /**
     * From here on, each type name is the same string as its index name.
     */
    public static final String TYPE_MEDIA_DETAIL = "media_detail";
    public static final String TYPE_MEDIA_USER_REVIEW = "media_user_review";
    public static final String TYPE_MEDIA_SYNOPSIS = "media_synopsis";
    public static final String TYPE_MEDIA_PARENTS_GUIDE = "media_parents_guide";
    public static final String TYPE_MEDIA_IMAGE = "media_image";
    public static final String TYPE_MEDIA_AWARD = "media_award";
    public static final String TYPE_PERSON = "person";
    public static final String TYPE_MEDIA_CLOUD = "media_cloud";


    // 语言定义
    public static final String DEFAULT_LANGUAGE = "en";

}
